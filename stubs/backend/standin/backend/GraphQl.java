// Stand-in backend's reader of the GraphQL subset the buy3 stand-in writes (fields, aliases, literal arguments incl. input objects and lists, inline fragments) and projector of answers onto a selection.
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GraphQl {

    /** A selected field; a field with type != null is an inline fragment "... on type". */
    static final class Field {
        String alias, name, type;
        final Map<String, Object> args = new LinkedHashMap<>();
        List<Field> selection;

        String key() {
            return alias != null ? alias : name;
        }
    }

    private final String text;
    private int pos;

    private GraphQl(String text) {
        this.text = text;
    }

    /** The operation ("query" or "mutation") first, then its top-level selection. */
    static Object[] parse(String document) {
        GraphQl p = new GraphQl(document);
        String operation = "query";
        if (p.peek() != '{') {
            operation = p.name();
            if (p.peek() != '{') p.name();
        }
        List<Field> selection = p.selection();
        if (p.peek() != 0) throw p.error("unexpected text");
        return new Object[]{operation, selection};
    }

    /** The answer's shape: only the selected fields of a full object, fragments applied by __typename. */
    static JSONObject project(JSONObject full, List<Field> selection) throws Exception {
        JSONObject out = new JSONObject();
        for (Field f : selection) {
            if (f.type != null) {
                // A fragment applies only when its type equals __typename exactly. GraphQL also
                // applies it when the object implements the named interface or belongs to the
                // named union.
                if (f.type.equals(full.optString("__typename"))) {
                    JSONObject part = project(full, f.selection);
                    for (Iterator<String> k = part.keys(); k.hasNext(); ) {
                        String key = k.next();
                        out.put(key, part.get(key));
                    }
                }
                continue;
            }
            Object value = full.opt(f.name);
            // Only first trims a connection's edges here. Paging arguments such as after, last or
            // before, which a paging server honors, are ignored.
            if (f.args.get("first") instanceof Number && value instanceof JSONObject && ((JSONObject) value).has("edges")) {
                JSONArray edges = ((JSONObject) value).getJSONArray("edges"), kept = new JSONArray();
                for (int i = 0; i < Math.min(edges.length(), ((Number) f.args.get("first")).intValue()); i++) kept.put(edges.get(i));
                value = new JSONObject().put("edges", kept);
            }
            out.put(f.key(), shape(value, f.selection));
        }
        return out;
    }

    static Object shape(Object value, List<Field> selection) throws Exception {
        if (value == null) return JSONObject.NULL;
        if (selection != null && value instanceof JSONObject) return project((JSONObject) value, selection);
        if (selection != null && value instanceof JSONArray) {
            JSONArray in = (JSONArray) value, out = new JSONArray();
            for (int i = 0; i < in.length(); i++) out.put(shape(in.get(i), selection));
            return out;
        }
        return value;
    }

    private List<Field> selection() {
        expect('{');
        List<Field> fields = new ArrayList<>();
        while (peek() != '}') {
            Field f = new Field();
            if (text.startsWith("...", pos)) {
                pos += 3;
                // Named fragment spreads such as ...Name fail here, whereas GraphQL accepts them
                // alongside inline fragments.
                if (!name().equals("on")) throw error("only inline fragments are read");
                f.type = name();
            } else {
                f.name = name();
                if (peek() == ':') {
                    pos++;
                    f.alias = f.name;
                    f.name = name();
                }
                if (peek() == '(') {
                    pos++;
                    while (peek() != ')') {
                        String arg = name();
                        expect(':');
                        f.args.put(arg, value());
                    }
                    pos++;
                }
            }
            if (peek() == '{') f.selection = selection();
            if (f.type != null && f.selection == null) throw error("fragment without selection");
            fields.add(f);
        }
        pos++;
        return fields;
    }

    private Object value() {
        char c = peek();
        if (c == '"') return string();
        // Arguments given as $variables fail here, whereas GraphQL resolves them from the
        // operation's variable values.
        if (c == '$') throw error("variables are not read");
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (peek() != ']') list.add(value());
            pos++;
            return list;
        }
        if (c == '{') {
            pos++;
            Map<String, Object> object = new LinkedHashMap<>();
            while (peek() != '}') {
                String key = name();
                expect(':');
                object.put(key, value());
            }
            pos++;
            return object;
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = pos;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) pos++;
            String n = text.substring(start, pos);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }
        String word = name();
        return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE : word.equals("null") ? null : word;
    }

    private String string() {
        pos++;
        StringBuilder b = new StringBuilder();
        while (true) {
            if (pos >= text.length()) throw error("unterminated string");
            char c = text.charAt(pos++);
            if (c == '"') return b.toString();
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = text.charAt(pos++);
            if (e == 'u') {
                b.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                pos += 4;
            } else {
                b.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
            }
        }
    }

    private String name() {
        peek();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
        if (start == pos) throw error("name expected");
        return text.substring(start, pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("'" + c + "' expected");
        pos++;
    }

    /** The next significant character (commas and white space are skipped), 0 at the end. */
    private char peek() {
        while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) pos++;
        // # comments are not skipped, so one makes parsing fail, whereas GraphQL ignores comments
        // between tokens.
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("Parse error at " + pos + ": " + what);
    }
}
