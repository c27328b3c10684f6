package com.melteno.googlead.common.model;

// An ad's value class by eCPM (see Supports.getGrade); bit (1 << ordinal) in the game's grade masks.
public enum DGAdGrade {
    Low, Medium, High;

    public boolean isHit(long value) {
        return (value & (1L << ordinal())) != 0;
    }
}
