package com.eltator.gamesdk.net.service;

/**
 * Stand-in for the login SDK's server addresses: the agreement pages, on .example domains.
 */
public class BaseService {
    public static final String XIEYIHTML = "https://www.gamesite.example/xieyi.html";
    public static final String PRIVACYHTML = "https://www.gamesite.example/privacy.html";
}
