package com.melteno.googlead.common.model;

// Where an ad's revenue figure came from: MAX or a Google paid event.
public enum DGAdRevenueSource {
    Max, Admob, GoogleAdManager
}
