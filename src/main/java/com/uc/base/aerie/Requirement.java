/*
 * Contract for a dependency that matches capabilities and wires through attach/detach.
 */
package com.uc.base.aerie;

import java.util.Map;

interface Requirement {

    String getNamespace();
    
    boolean matches(Capability capability);
    
    Map getAttributes();
    
    void attach(Capability wiredCapability);
    
    void detach();
}
