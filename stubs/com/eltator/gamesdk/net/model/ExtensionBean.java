package com.eltator.gamesdk.net.model;

/**
 * Stand-in for the login SDK's extension answer; the stand-ins never send one.
 */
public class ExtensionBean {
}
