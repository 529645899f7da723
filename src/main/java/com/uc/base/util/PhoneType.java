package com.uc.base.util;

/**
 * Phone makers whose ROMs need special handling.
 */
public enum PhoneType {
    OTHER, XIAOMI, MEIZU, OPPO, VIVO, HUAWEI, SMARTISAN
}
