<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>网络不给力</title>
</head>
<body style="margin:0;padding:40% 24px 0;text-align:center;font-family:sans-serif;color:#666;background:#fff">
<p style="font-size:16px">网络不给力，点击重试</p>
<p><a href="javascript:location.reload()" style="display:inline-block;padding:8px 24px;border:1px solid #999;border-radius:4px;color:#333;text-decoration:none">重试</a></p>
</body>
</html>
��