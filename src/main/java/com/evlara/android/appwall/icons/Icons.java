package com.evlara.android.appwall.icons;

/**
 * The wall's icons as base64 PNG data: plain placeholder shapes.
 */
public class Icons {

    /**
     * Default app icon: a grey square.
     */
    public static String getIcon100() {
        return "iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAApklEQVR42u3RQREAAAjDsPn3NG1gg+PyqIEmbUd3iglABASIgAARECACAsQIIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIAICRECACAgQAQEiIEBMACIgQAQEiIB8bwGDk3S0n48mkgAAAABJRU5ErkJggg==";
    }

    /**
     * HOT label icon: a red flame-like triangle.
     */
    public static String getIcon14x18() {
        return "iVBORw0KGgoAAAANSUhEUgAAAA4AAAASCAYAAABrXO8xAAAAO0lEQVR42mNgoDZ4amn6H4QHuUaYJpI1k6URXRPRmumrEZcmgprpq5GQJpyaydJIrCYMzfTVSKomGAYAOZgkbMTITMQAAAAASUVORK5CYII=";
    }

    /**
     * Refresh button icon: a white circle.
     */
    public static String getIcon24x20() {
        return "iVBORw0KGgoAAAANSUhEUgAAABgAAAAUCAYAAACXtf2DAAAAQklEQVR42mNgIAD+EwAM5IL/JAKaGUySRf+pBGhqOFZL/tMI0MeC/zQGoxaMBAuGfj6gS1FBl8KOLsU1XSocaleZADhq6lzOMdejAAAAAElFTkSuQmCC";
    }

    /**
     * Try it out button icon: a white play triangle.
     */
    public static String getIcon20() {
        return "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAQ0lEQVR42s3VsQ0AIAgFUfZf+rS0MAb1in8DvAYCxazMWNJBBeaQDj7BXKSDLZiPdHALI5YL5g0lb7HzjkPegTU/wACvYR0Oj0L1SQAAAABJRU5ErkJggg==";
    }

    /**
     * Toolbar back icon: a dark grey left-pointing triangle.
     */
    public static String getIcon38x28() {
        return "iVBORw0KGgoAAAANSUhEUgAAACYAAAAcCAYAAAAN3M1lAAAAdUlEQVR42tXXQQoAIAhE0c7m/e9U2yCSIs35QfsHhc60JnjMrEth5iuFKYV5mBLYKegL7BaTCnvBpMCiQCGwaMwTLBNzDfuFOYZVgLawSswCU8FwYLJPifj8iHEhP2ARKwmxxBGxRz4oIqI1oozI1zdE4fWQAy9ysRy0zqIyAAAAAElFTkSuQmCC";
    }

    /**
     * Full rating star: a gold diamond.
     */
    public static String getIcon22() {
        return "iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAYAAADEtGw7AAAAYUlEQVR42rXVOw4AIAhEQe5/HQ+osdBE4wdxHwntFAqLmbNyslzblNVQKT6jEnyHfuE3NIR70Sf8FXXhUfSI/6JLXIUOuBrtOAZjT4F+Hjpu6IKgK42GEBqbaNCjpyl6TAs9TMan6uyCQgAAAABJRU5ErkJggg==";
    }

    /**
     * Empty rating star: a light grey diamond.
     */
    public static String getIcon22Alt() {
        return "iVBORw0KGgoAAAANSUhEUgAAABYAAAAWCAYAAADEtGw7AAAAYklEQVR42rXVQQ7AIAhEUe5/QK6j6UITTVsR5pOwfQuFwSxY7t6eNmUNVIrvqAT/Qkv4CU3hUfQKv0VDeBb9xavoK65CF1yNThyDsadAPw8dN3RB0JVGQwiNTTTo0dOUPaYdHSCdNmD9vroAAAAASUVORK5CYII=";
    }

    /**
     * Row badge: a green circle.
     */
    public static String getIcon50() {
        return "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAApElEQVR42u3aMRKAIAxEUe5m4TW9qXY2jiMqgc3yM0PPqyDJltK4lm3da05Rq9qLy8JaAYaBogBdQb0QYZjegBDQaEQTjAriF0YN8QmjiniNsYCoI6owWRCPGAtINsQtxgKSFXHBAAESAMmOODFAgAABAgQIEJPXnU8jELrE2Xp25lpMG5n/TjiNt1r0WK3erJahVutpq8CAXYTDKlRjF3NSC54di4GtaYeUD/oAAAAASUVORK5CYII=";
    }
}
