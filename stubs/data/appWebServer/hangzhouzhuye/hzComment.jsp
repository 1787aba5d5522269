{"resultCode":"200","resultContent":"感谢您的反馈"}
