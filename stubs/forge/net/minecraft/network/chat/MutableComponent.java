// Stand-in for Minecraft's MutableComponent (not the real one).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Literal text, or the lang entry with %s / %1$s filled from the arguments; then the siblings. */
    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(text);
        } else {
            Matcher m = ARG.matcher(Language.getInstance().getOrDefault(key));
            int next = 0;
            while (m.find()) {
                String value = "%";
                if (m.group(2).equals("s")) {
                    int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    // An index past the arguments gives empty text, while the game treats it as a
                    // format error and shows the raw lang text.
                    Object arg = index < args.length ? args[index] : "";
                    value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
                }
                m.appendReplacement(out, Matcher.quoteReplacement(value));
            }
            m.appendTail(out);
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
