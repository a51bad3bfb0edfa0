/*
 * Suspend lambda that sets SplashFragment.lastUrl from a language and region pair: "SS" for zh-CN,
 * "TT" for zh-TW, and "ET" for anything else. The body has no suspension points, so one invoke
 * call runs it to the end.
 */
package app.splash;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** 根据语言与地区设置 SplashFragment 的标记: zh-CN 为 SS, zh-TW 为 TT, 其余为 ET */
public final class SubtitleTagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String language;
    public final String region;
    public final SplashFragment target;

    public SubtitleTagCoroutine(String language, String region, SplashFragment target, Continuation completion) {
        // Arity 2 matches the two-argument invoke below.
        super(2, completion);
        this.language = language;
        this.region = region;
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        String region = this.region;
        SplashFragment target = this.target;
        return new SubtitleTagCoroutine(language, region, target, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body on a fresh copy and returns Unit, the same value invokeSuspend returns.
        SubtitleTagCoroutine coroutine = (SubtitleTagCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String lang = language;
        String region = this.region;
        // Matching is exact and case-sensitive. "zh" with "SG", "zh" with "cn", or a null region
        // all fall to "ET", since equals with null returns false.
        target.lastUrl = ("zh".equals(lang) && "CN".equals(region)) ? "SS" :
                        ("zh".equals(lang) && "TW".equals(region))  ? "TT" : "ET";
        return Unit.INSTANCE;
    }
}
