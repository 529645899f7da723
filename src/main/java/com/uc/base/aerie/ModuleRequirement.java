/*
 * Validates a fragment module's manifest and captures its Fragment-Host requirement. The
 * constructor rejects manifests that declare module-level or capability headers, or a resolution
 * directive on the host clause. It then keeps the symbolic name, optional version range,
 * build-sequence and architecture taken from the host clause.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 解析 fragment module 清单文件中的 Fragment-Host 信息，并检查 fragment module 不能声明的属性。
 */
public final class ModuleRequirement {
    /**
     * Throws ModuleException before any field tied to the host is assigned, so a rejected manifest
     * never yields an instance.
     */
    ModuleRequirement(ModuleInfo info, Properties manifest) {
        // fragment module 只能通过 Fragment-Host 声明所依赖的 host，不允许声明其他与模块依赖关系有关的属性
        fragments = new ArrayList();
        // The header is parsed before validation, but only its first clause is used below.
        List fragmentHosts = ManifestParser.parseHeader("Fragment-Host", manifest
                .getProperty("Fragment-Host"), true, true);
        // Any one of these headers with a non-empty value is enough to reject the manifest;
        // whitespace-only values count as non-empty.
        if (!TextUtils.isEmpty(manifest
                .getProperty("Module-PackageName"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Require-Module"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Module-Activity"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Module-Service"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Module-Receiver"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Module-Provider"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Module-Application"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Require-Capability"))
                || !TextUtils.isEmpty(manifest
                        .getProperty("Provide-Capability"))) {
            // Rejections for forbidden headers carry type 13; the resolution check below uses the
            // ModuleException constructor without a type.
            throw new ModuleException(
                    "An fragment module cannot specify: Module-PackageName, Module-Activity, Module-Service, Module-Receiver, Module-Provider, Module-Application or Require-Module, Require-Capability or Provide-Capability!",
                    13);
        }
        hostHeader = (ManifestParser.HeaderClause) (fragmentHosts.get(0));
        String resolution = null;
        if (hostHeader != null) {
            // The resolution directive is read from the directives map, not from the attributes
            // used further down.
            resolution = (String) hostHeader.directives.get("resolution");
        }
        if (!TextUtils.isEmpty(resolution)) {
            throw new ModuleException(
                    "An fragment module cannot specify: resolution directive!");
        }

        this.moduleInfo = info;
        symbolicName = hostHeader.getName();
        String vrange = (String) ManifestParser.getAttribute(hostHeader,
                "version");
        // version stays null when the clause has no version attribute or an empty one.
        version = !TextUtils.isEmpty(vrange) ? new VersionRange(vrange) : null;

        // build-sequence and architecture are kept as raw strings and may be null when absent.
        buildSequence = (String) ManifestParser.getAttribute(hostHeader,
                "build-sequence");
        architecture = (String) ManifestParser.getAttribute(hostHeader, "architecture");
    }

    final String buildSequence;

    /** The host's CPU architecture the fragment needs; empty matches any host. */
    final String architecture;

    /**
     * Starts as an empty list; nothing in this class adds to it.
     */
    final List fragments;

    /**
     * The first Fragment-Host clause, the source of the name, version and other attributes.
     */
    final ManifestParser.HeaderClause hostHeader;

    final ModuleInfo moduleInfo;

    final String symbolicName;

    final VersionRange version;
}
