package mobi.thinkchange.android.fw3;

import mobi.thinkchange.android.fw3.core.model.CardConfig;

/**
 * Stand-in for the SDK's promotion card info: a plain holder that whoever stands in for the SDK's
 * server fills through its constructors.
 */
public final class CardInfo {

    /** One promotion card; it has data when its text is not empty. */
    public static final class Card {
        private final String data;

        public Card(String data) {
            this.data = data;
        }

        public boolean hasData() {
            return data != null && data.length() > 0;
        }

        public String getData() {
            return data;
        }
    }

    /** The detail that the control dialog shows. */
    public static final class Detail {
        private final String value;

        public Detail(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String id;
    private final CardConfig config;
    private final Card firstCard;
    private final Card secondCard;
    private final Card exitCard;
    private final Detail detail;
    private final boolean outdated;

    public CardInfo(String id, CardConfig config, Card firstCard, Card secondCard, Card exitCard,
            Detail detail, boolean outdated) {
        this.id = id;
        this.config = config;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.exitCard = exitCard;
        this.detail = detail;
        this.outdated = outdated;
    }

    public String getId() {
        return id;
    }

    public CardConfig getConfig() {
        return config;
    }

    public Card getFirstCard() {
        return firstCard;
    }

    public Card getSecondCard() {
        return secondCard;
    }

    public Card getExitCard() {
        return exitCard;
    }

    public Detail getDetail() {
        return detail;
    }

    public boolean isOutdated() {
        return outdated;
    }
}
