/*
 * Stage after parsing that maps the parsed object to what observers receive; NetRequest treats
 * null as PROCESS_ERROR.
 */
package com.uc.framework.netapiwrapper;

/**
 * 把Java对象转换为业务数据
 */
public interface Converter {

    Object convert(Object obj);
}
