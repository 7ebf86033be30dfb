package mobi.thinkchange.android.fw3.core.model;

/**
 * Stand-in for the SDK's card configuration: the app only hands it on to the SDK's dialogs and
 * reports, so it holds nothing.
 */
public final class CardConfig {
}
