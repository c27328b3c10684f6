package com.melteno.googlead.common.model;

// The mediation an ad came through.
public enum DGAdMedian {
    Max
}
