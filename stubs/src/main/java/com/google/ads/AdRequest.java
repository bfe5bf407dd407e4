package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request (an ad service is not rebuilt): it carries nothing.
 */
public class AdRequest {
}
