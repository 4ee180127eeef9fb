<html><body>Sale</body></html>
