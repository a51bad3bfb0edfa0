package app.ui;

/**
 * Receives taps on the titles of an EditSettingView, one callback per setting.
 */
public interface EditSettingListener {
    void onMaterialUnitChanged(int value);

    void onSegmentLengthChanged(int value);

    void onTextSizeChanged(int value);

    void onEndMethodChanged(int value);

    void onTextWidthChanged(int value);

    void onSuperSubScriptsChanged(int value);

    void onContiNumberChanged(int value);
}
