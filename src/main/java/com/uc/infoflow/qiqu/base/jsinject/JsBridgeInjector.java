/*
 * Supplies the JavaScript bridge that web pages use to call native APIs, along with a remotely set
 * switch reporting whether it should be injected. The script is stored inside a script tag, ready
 * to insert into HTML. getBridgeScript strips that tag to give bare JavaScript.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import com.uc.business.us.UcParamService;

public final class JsBridgeInjector {

    /**
     * Defines window.ucapi.invoke(method, args). It keeps args.success and args.fail under a
     * callback id made of the method name plus a counter starting at a random value, then sends
     * the JSON args to UCShellJava.sdkInvoke or ucweb.startRequest. Native code answers through
     * UCShellJava.sdkCallback(id, status, result) with a URI-encoded JSON result: status 0 calls
     * success, any other status calls fail. Inside iframes the script uses polling mode 1, asking
     * for __polling_result__ every 50 ms and stopping after 60 s.
     */
    public static String bridgeScript = "<script type=\"text/javascript\">(function(f){function h(b){b='BridgeLog:'+b;typeof console!='undefined'&&console.log(b);ucapi&&ucapi.debug&&alert(b)}function n(b,a,d){a={errCode:a,ext:d};b.fail&&b.fail.call(this,a)}function i(){return s===e.POLLING?!0:!1}function t(b,a,d,c){if(c)try{c=JSON.parse(decodeURIComponent(c))}catch(f){c=''}var b=i()?l:u,e=b[a];e!==void 0?(d===o.OK?e.success&&e.success.call(this,c):n(e,d,c),delete b[a]):h('no callback:'+a)}function v(){var b=(new Date).valueOf();if(m!==0&&b-m>z)l={},m=0,h('polling stop');else{var a;a:{b=l;for(a in b)if(b.hasOwnProperty(a)){a=!1;break a}a=!0}if(!a){a='';a=k?ucweb.startRequest(p,[w,'','',e.POLLING]):f[j][q](w,'','',e.POLLING);h('pollOnce:'+a);a:if(a!=='empty'){try{a=JSON.parse(a)}catch(d){break a}if(r.call(a)==='[object Array]')for(var c in a)if(a.hasOwnProperty(c)){var g=a[c];if(!(g.callbackId===void 0||g.status===void 0||g.result===void 0)){var b=g.callbackId,i=g.status,g=decodeURIComponent(g.result);t(e.POLLING,b,i,g)}}}setTimeout(v,A)}}}var j='UCShellJava',q='sdkInvoke',p='shell.jsdk.bridge',l={},u={},B=Math.floor(Math.random()*1E4),o={OK:0,ACCESS_DENY:1,INVALID_METHOD:2,INVALID_PARAM:3,UNKNOWN_ERROR:4},e={LOAD_URL:0,POLLING:1},k=!0;if(!window.ucweb||!window.ucweb.startRequest)k=!1;var s=e.LOAD_URL;self!=top||window.name=='uc_smartreader_iframe'?s=e.POLLING:k=!1;var w='__polling_result__',A=50,m=0,z=6E4;f.ucapi=f.ucapi||{};var r=Object.prototype.toString;if(!f[j]||r.call(f[j][q])!=='[object Function]')h('UCShellJava.sdkInvoke not exsit');else if(!k&&i())n(args,o.UNKNOWN_ERROR,'Not support iframe');else{f.ucapi.invoke=function(b,a){if(b){var d=b+B++,c={};if(a&&a.success)c.success=a.success,delete a.success;if(a&&a.fail)c.fail=a.fail,delete a.fail;(i()?l:u)[d]=c;c=a=a&&r.call(a)!=='[object String]'?JSON.stringify(a):'';h('invokeNative: '+b+':'+d+':'+c);if(k)i()?(ucweb.startRequest(p,[b,c,d,e.POLLING]),m=(new Date).valueOf(),v()):ucweb.startRequest(p,[b,c,d,e.LOAD_URL]);else f[j][q](b,c,d,e.LOAD_URL)}else n(a,o.INVALID_PARAM,'method is null')};f[j].sdkCallback=function(b,a,d){h('nativeCallback:'+b+':'+a+':'+d);t(e.LOAD_URL,b,a,d)};var x=function(){this.listener={}};x.prototype={constructor:this,addEvent:function(b,a){typeof b==='string'&&typeof a==='function'&&(typeof this.listener[b]==='undefined'?this.listener[b]=[a]:this.listener[b].indexOf(a)<0&&this.listener[b].push(a));return this},fireEvent:function(b,a){if(b&&this.listener[b]){var d=this.listener[b],c;for(c in d)d.hasOwnProperty(c)&&d[c].call(this,a)}return this},removeEvent:function(b){b&&this.listener[b]&&delete this.listener[b];return this}};var y=new x;f.ucapi.on=function(b,a){y.addEvent(b,a)};f[j].sdkEventFire=function(b,a){h('nativeEventFire:'+b+':'+a);if(a)try{a=JSON.parse(a)}catch(d){}y.fireEvent(b,a)}}})(window);</script>";

    public static boolean isInjectSwitchOn() {
        // Only the exact string "1" turns the switch on; null, a missing value or any other value
        // means off.
        String val = UcParamService.getInstance().getUcParam("jsdk_bridge_inject_switch");
        if (val != null && val.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Cuts from the end of the opening tag up to the last closing tag. Example: "<script
     * type=\"text/javascript\">X</script>" gives "X". The opening tag must be exactly the prefix
     * written here, because only its length decides where the cut starts.
     */
    static String getBridgeScript() {
        // Script body without the surrounding <script> tag
        return bridgeScript.substring("<script type=\"text/javascript\">".length(), bridgeScript.lastIndexOf("</script>"));
    }
}
