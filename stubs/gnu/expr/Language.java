// Stand-in for Kawa's gnu.expr.Language: the language that code runs in.
package gnu.expr;

public class Language {
    private static Language defaultLanguage;

    public static void setDefaultLanguage(final Language language) {
        defaultLanguage = language;
    }
}
