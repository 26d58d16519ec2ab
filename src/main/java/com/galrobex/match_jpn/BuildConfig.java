package com.galrobex.match_jpn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
