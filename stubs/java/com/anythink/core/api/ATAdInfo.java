/*
 * Stand-in for the anythink ad SDK's ad info (com.anythink.core.api.ATAdInfo): the app only passes
 * it through a callback that the stand-in network never calls.
 */
package com.anythink.core.api;

public class ATAdInfo {
}
