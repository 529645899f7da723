package com.telnenor.tunion.sdk;

import java.util.Map;

/**
 * The union parameters of a trade page: ad zone, sub pid, union id and extra parameters.
 */
public class TUnionTradeShowParams {
    public String adzoneid;
    public String subpid;
    public String unid;
    public Map extraParams;
}
