/* Picture browsing: remembers the picture the reader last tapped in the page. */
(function () {
    if (window.UC_PICB_HIT_EVENT_ADDED) { return; }
    window.UC_PICB_HIT_EVENT_ADDED = true;
    document.addEventListener('click', function (e) {
        var t = e.target;
        if (t && t.tagName && t.tagName.toLowerCase() === 'img') {
            window.UC_PICB_HIT_IMG_SRC = t.currentSrc || t.src;
        }
    }, true);
})();
