function siz(){document.body.style.fontSize=an.sz()+'%';}
function hid(){var b=document.getElementById('bar');b.style.display=b.style.display=='none'?'':'none';}
function rdsim(y){window.scrollTo(0,y);}
window.onload=siz;
