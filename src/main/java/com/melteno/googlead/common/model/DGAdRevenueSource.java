package com.melteno.googlead.common.model;

// The network of a banner's Google paid event.
public enum DGAdRevenueSource {
    Admob, GoogleAdManager
}
