package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's error of a request (see Facebook in this folder).
 */
public class FacebookError extends RuntimeException {
}
