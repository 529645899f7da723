/* Picture browsing: lists the page's pictures (large enough to browse), tapped picture first. */
window.UC_PICB_GET_IMG_SOURCE_Fn = function (onlyLoaded, includeSmall) {
    var list = [], seen = {}, imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var img = imgs[i], src = img.currentSrc || img.src || img.getAttribute('data-src');
        if (!src || seen[src]) { continue; }
        if (onlyLoaded && !img.complete) { continue; }
        if (!includeSmall && img.naturalWidth && img.naturalWidth < 100) { continue; }
        seen[src] = true;
        list.push(src);
    }
    var hit = window.UC_PICB_HIT_IMG_SRC, at = hit ? list.indexOf(hit) : -1;
    if (at > 0) { list.splice(at, 1); list.unshift(hit); }
    window.UC_PICB_IMG_SOURCES = list;
    return JSON.stringify(list);
};
