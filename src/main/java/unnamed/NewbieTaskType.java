package unnamed;

/** The types of the earn-gold tab's newbie tasks. */
public enum NewbieTaskType {
    FIRST_WITHDRAWAL(1), BIND_MOBILE(2), BIND_WECHAT(3), INVITATION_CODE(4);

    private final int value;

    NewbieTaskType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
