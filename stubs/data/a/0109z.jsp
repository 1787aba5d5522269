<html><body>杭州</body></html>
