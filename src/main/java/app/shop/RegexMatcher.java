/*
 * Compiles the regex once in the constructor and returns a new Matcher for each input. An invalid
 * regex throws PatternSyntaxException from the constructor.
 */
package app.shop;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexMatcher {

    private Pattern pattern;
    
    public RegexMatcher(String regex) {
        this.pattern = Pattern.compile(regex);
    }
    
    public final Matcher matcher(String input) {
        return this.pattern.matcher(input);
    }
    
    public final Pattern getPattern() {
        return this.pattern;
    }
}
