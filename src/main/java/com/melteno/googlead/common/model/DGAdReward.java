package com.melteno.googlead.common.model;

// The reward of a rewarded ad; its listeners take it only as a type.
public class DGAdReward {
}
