package app.splash;

/** 根据语言与地区设置 SplashFragment 的标记: zh-CN 为 ST, zh-TW 为 TS, 其余为 ES */
public final class SubtitleAltTagCoroutine extends f3.g_2 implements l3.p_2 {
    public final String language;
    public final String region;
    public final SplashFragment target;

    public SubtitleAltTagCoroutine(String language, String region, SplashFragment target, d3.e_2 completion) {
        super(completion);
        this.language = language;
        this.region = region;
        this.target = target;
    }

    @Override
    public final d3.e_2 a(Object value, d3.e_2 completion) {
        String region = this.region;
        SplashFragment target = this.target;
        // Builds a fresh instance bound to the new completion; the value argument is ignored.
        return new SubtitleAltTagCoroutine(language, region, target, completion);
    }

    @Override
    public final Object c(Object scope, Object completion) {
        // Runs the body on a fresh copy and returns b3.g_2.a, the same value h returns.
        SubtitleAltTagCoroutine coroutine = (SubtitleAltTagCoroutine) a(scope, (d3.e_2) completion);
        b3.g_2 unit = b3.g_2.a;
        coroutine.h(unit);
        return unit;
    }

    @Override
    public final Object h(Object result) {
        String lang = language;
        String region = this.region;
        // Language and region must both match exactly, case-sensitively; "zh" with any other
        // region, or a null value, falls back to "ES".
        target.lastUrl = ("zh".equals(lang) && "CN".equals(region)) ? "ST" :
                        ("zh".equals(lang) && "TW".equals(region))  ? "TS" : "ES";
        return b3.g_2.a;
    }
}
