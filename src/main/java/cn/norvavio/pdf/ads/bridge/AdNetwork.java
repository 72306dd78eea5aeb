package cn.norvavio.pdf.ads.bridge;

/**
 * The ad networks that a placement's sources come from; an ad item's source name starts with its
 * network's name.
 */
public enum AdNetwork {
    GOOGLE("google"), FACEBOOK("facebook"), TT("tt"), BD("bd"), GDT("gdt");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
