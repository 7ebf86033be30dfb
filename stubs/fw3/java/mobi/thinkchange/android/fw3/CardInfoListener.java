package mobi.thinkchange.android.fw3;

/**
 * Stand-in for the SDK's callback that hands over the promotion card info.
 */
public interface CardInfoListener {
    void onInfoLoaded(CardInfo info);
}
