// 航班动态页面的公共函数：把原生传来的 JSON 画成列表，点击经 window.jsInterface（原生注入）回调原生。
function $(id) { return document.getElementById(id); }
function call(f, a, b, c) { if (window.jsInterface) window.jsInterface.onNativeFunction(f, a, b, c); }
function parse(s) { try { return typeof s === 'string' ? JSON.parse(s) : s; } catch (e) { return null; } }
function esc(s) { return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; }); }
function flights(d) { if (!d) return []; if (d.length !== undefined) return d; return d.pflystatus || d.s2cFlightStatusReturnForSDKList || []; }
function row(f, onclick) {
  return '<div class="f" onclick="' + onclick + '"><b>' + esc(f.pflycode) + '</b> ' + esc(f.pname) + ' ' + esc(f.pplane) +
    '<br>' + esc(f.pcity1) + '(' + esc(f.pairport1) + ') ' + esc(f.pplantime1) + ' → ' + esc(f.pcity2) + '(' + esc(f.pairport2) + ') ' +
    esc(f.pplantime2) + '<br>' + esc(f.pdate1) + ' <span class="s">' + esc(f.pstatus) + '</span>' +
    (f.prealtime1 ? ' 实际起飞 ' + esc(f.prealtime1) : '') + (f.prealtime2 ? ' 实际到达 ' + esc(f.prealtime2) : '') + '</div>';
}
function msg(t) { $('msg').innerHTML = esc(t); }
