package app.splash;

/** 根据语言与地区设置 SplashFragment 的标记: zh-CN 为 SS, zh-TW 为 TT, 其余为 ET */
public final class SubtitleTagCoroutine extends f3.g_2 implements l3.p_2 {
    public final String language;
    public final String region;
    public final SplashFragment target;

    public SubtitleTagCoroutine(String language, String region, SplashFragment target, d3.e_2 completion) {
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
        return new SubtitleTagCoroutine(language, region, target, completion);
    }

    @Override
    public final Object c(Object scope, Object completion) {
        // Runs the body on a fresh copy and returns b3.g_2.a, the same value h returns.
        SubtitleTagCoroutine coroutine = (SubtitleTagCoroutine) a(scope, (d3.e_2) completion);
        b3.g_2 unit = b3.g_2.a;
        coroutine.h(unit);
        return unit;
    }

    @Override
    public final Object h(Object result) {
        String lang = language;
        String region = this.region;
        // Language and region must both match exactly, case-sensitively; "zh" with any other
        // region, or a null value, falls back to "ET".
        target.lastUrl = ("zh".equals(lang) && "CN".equals(region)) ? "SS" :
                        ("zh".equals(lang) && "TW".equals(region))  ? "TT" : "ET";
        return b3.g_2.a;
    }
}
