/*
 * Stand-in for the Facebook SDK's Response (stubs/facebook): carries nothing.
 */
package com.facebook;

/**
 * Lacks the SDK's getError and getGraphObject.
 */
public class Response {
}
