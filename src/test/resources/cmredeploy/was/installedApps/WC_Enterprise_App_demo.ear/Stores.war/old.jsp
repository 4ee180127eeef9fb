<html><body>Old</body></html>
