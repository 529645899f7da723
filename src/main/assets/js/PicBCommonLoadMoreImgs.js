/* Picture browsing: loads lazily loaded pictures, keeping and restoring the reading position. */
window.UC_PICB_COMMON_LOADMORE_IMGS_MARKDOWN_WEBINFO_Fn = function () {
    window.UC_PICB_WEBINFO = { x: window.scrollX || 0, y: window.scrollY || 0 };
};
window.UC_PICB_COMMON_LOADMORE_IMGS_RESTORE_WEBINFO_Fn = function () {
    var info = window.UC_PICB_WEBINFO;
    if (info) { window.scrollTo(info.x, info.y); }
};
window.UC_PICB_COMMON_LOADMORE_IMGS_Fn = function () {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var lazy = imgs[i].getAttribute('data-src') || imgs[i].getAttribute('data-original');
        if (lazy && imgs[i].src !== lazy) { imgs[i].src = lazy; }
    }
};
