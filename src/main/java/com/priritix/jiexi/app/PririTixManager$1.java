package com.priritix.jiexi.app;

class PririTixManager$1 implements Runnable {
    final String input;
    final PririTixManager.ParseCallback callback;

    PririTixManager$1(String input, PririTixManager.ParseCallback callback) {
        this.input = input;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // 自动识别平台
            String platform = PririTixManager.detectPlatform(input);

            // 调用对应平台解析器
            PririTixResult result;
            // Only the cloud-disk label is routed specially. Calling equals on the constant keeps
            // a null platform from throwing; null goes to PririTixApiParser.
            if (PririTixManager.PLATFORM_CLOUDDISK.equals(platform)) {
                result = PririTixCloudDisk.parse(input);
            } else {
                result = PririTixApiParser.parse(input);
            }

            // A null result is reported as an error rather than passed to onSuccess.
            if (result != null) {
                // If onSuccess throws, the catch below also calls onError, so one callback can
                // receive both.
                callback.onSuccess(result);
            } else {
                callback.onError("解析失败，请检查链接是否正确");
            }
        } catch (Exception e) {
            // Falls back to a fixed text when the exception has no message.
            callback.onError(e.getMessage() != null ? e.getMessage() : "解析出错");
        }
    }
}
