<?xml version="1.0" encoding="utf-8"?>
<soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema">
<soap:Body>
<getWeatherbyCityNameResponse xmlns="http://WebXml.com.cn/">
<getWeatherbyCityNameResult>
<string>浙江</string>
<string>杭州</string>
<string>58457</string>
<string>58457.jpg</string>
<string>2026-12-15 08:00:00</string>
<string>3℃/12℃</string>
<string>12月15日 晴</string>
<string>东北风3-4级转3级</string>
<string>0.gif</string>
<string>0.gif</string>
<string>今日天气实况：气温：8℃；风向/风力：东北风 3级；湿度：60%；空气质量：良；紫外线强度：弱</string>
<string>穿衣指数：较冷，建议着厚外套。</string>
<string>4℃/13℃</string>
<string>12月16日 多云</string>
<string>东风3级</string>
<string>1.gif</string>
<string>1.gif</string>
<string>5℃/11℃</string>
<string>12月17日 小雨</string>
<string>东南风4级转3级</string>
<string>7.gif</string>
<string>7.gif</string>
<string>杭州市位于浙江省北部。</string>
</getWeatherbyCityNameResult>
</getWeatherbyCityNameResponse>
</soap:Body>
</soap:Envelope>
