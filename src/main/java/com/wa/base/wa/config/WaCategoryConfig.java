package com.wa.base.wa.config;

/**
 * A category config as the feature stats register it (same fields as CategoryConfig).
 */
public class WaCategoryConfig extends CategoryConfig {
}
