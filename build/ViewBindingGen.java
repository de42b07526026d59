/*
 * Generates one Java view-binding class for each layout XML in the layout folder under the given
 * res directory, and writes it to <out>/<package path>/databinding. main parses each layout, and
 * collect walks its element tree to gather Field records. write then turns each Layout into source
 * text. Every layout is parsed into the shared layouts map before any file is written.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the view-binding classes (com.ri.rechargeportal.databinding.*Binding) from the layouts, as
 * the Android build would: inflate (both forms), bind, getRoot and one field per view id, an
 * included layout with an id as a nested binding, and merge roots.
 * Usage: java build/ViewBindingGen.java <res dir> <out dir> <app package>
 */
public class ViewBindingGen {
    /**
     * name is the camelCased id, id is the raw resource name used in R.id, and include is the
     * included layout's name, or null for an ordinary view.
     */
    record Field(String name, String type, String id, String include) {}
    /**
     * rootType is the type of the generated rootView field. merge switches the generated inflate
     * method to the form that takes a parent.
     */
    record Layout(String name, String rootType, boolean merge, List<Field> fields) {}

    static final Map<String, Layout> layouts = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        File out = new File(args[1]);
        String pkg = args[2];
        File[] files = new File(res, "layout").listFiles((d, n) -> n.endsWith(".xml"));
        // listFiles gives null when the layout folder is missing or unreadable, and the run then
        // ends without writing anything.
        if (files == null) return;
        for (File f : files) {
            // A new parser is made for each file. A malformed layout throws and stops the whole
            // run.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            String name = f.getName().replace(".xml", "");
            boolean merge = root.getTagName().equals("merge");
            List<Field> fields = new ArrayList<>();
            collect(root, fields, pkg);
            // A merge root has no view of its own, so its root type is plain View. Any other root
            // gets its type from its tag through viewType.
            layouts.put(name, new Layout(name, merge ? "android.view.View" : viewType(root), merge, fields));
        }
        File dir = new File(out, pkg.replace('.', '/') + "/databinding");
        dir.mkdirs();
        for (Layout l : layouts.values()) {
            Files.writeString(new File(dir, className(l.name) + ".java").toPath(), write(l, pkg));
        }
    }

    /**
     * Depth-first walk in document order, so fields follow the order in which ids first appear.
     * That order fixes both the field list and the constructor's parameter order. When two
     * elements give the same camelCased name, the first one wins.
     */
    static void collect(Element e, List<Field> fields, String pkg) {
        String tag = e.getTagName();
        // The default factory is not namespace aware, so the attribute is looked up by its literal
        // prefixed name. An element without it yields no field.
        String id = e.getAttribute("android:id");
        if (tag.equals("include")) {
            // "@layout/view_header" gives view_header, so the field's type becomes
            // <pkg>.databinding.ViewHeaderBinding.
            String layout = e.getAttribute("layout").replace("@layout/", "");
            if (!id.isEmpty() && fields.stream().noneMatch(x -> x.name.equals(camel(idName(id)))))
                fields.add(new Field(camel(idName(id)), pkg + ".databinding." + className(layout), idName(id), layout));
            // The included views belong to the included layout's own binding, so the walk stops
            // here. An include without an id adds nothing.
            return;
        }
        // These tags are not views, so they get no field, but their children are still walked.
        if (!tag.equals("merge") && !tag.equals("fragment") && !tag.equals("requestFocus") && !tag.equals("tag")) {
            String type = viewType(e);
            if (!id.isEmpty() && fields.stream().noneMatch(x -> x.name.equals(camel(idName(id)))))
                fields.add(new Field(camel(idName(id)), type, idName(id), null));
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) collect(c, fields, pkg);
        }
    }

    /**
     * A view tag takes its type from its class attribute, and a dotted tag is already qualified.
     * Any unlisted name is put in android.widget, so TextView becomes android.widget.TextView.
     */
    static String viewType(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /**
     * "@+id/tv_title" gives tv_title. An id without a slash comes back whole, because indexOf
     * gives -1.
     */
    static String idName(String id) { return id.substring(id.indexOf('/') + 1); }

    /**
     * "tv_header_title" gives tvHeaderTitle. A leading underscore is dropped without upper-casing
     * the next letter, so "_x" gives x.
     */
    static String camel(String s) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = b.length() > 0; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    static String className(String layout) {
        String c = camel(layout);
        return Character.toUpperCase(c.charAt(0)) + c.substring(1) + "Binding";
    }

    static String write(Layout l, String pkg) {
        String cls = className(l.name);
        StringBuilder s = new StringBuilder();
        s.append("package ").append(pkg).append(".databinding;\n\n")
         .append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n")
         .append("import ").append(pkg).append(".R;\n\n")
         .append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n")
         .append("    private final ").append(l.rootType).append(" rootView;\n");
        for (Field f : l.fields) s.append("    public final ").append(f.type).append(' ').append(f.name).append(";\n");
        s.append("\n    private ").append(cls).append('(').append(l.rootType).append(" rootView");
        for (Field f : l.fields) s.append(", ").append(f.type).append(' ').append(f.name);
        s.append(") {\n        this.rootView = rootView;\n");
        for (Field f : l.fields) s.append("        this.").append(f.name).append(" = ").append(f.name).append(";\n");
        s.append("    }\n\n    @Override\n    public ").append(l.rootType).append(" getRoot() {\n        return rootView;\n    }\n\n");
        // The generated inflate needs a non-null parent. It inflates the layout straight into that
        // parent and binds the parent as rootView.
        if (l.merge) {
            s.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n")
             .append("        if (parent == null) throw new NullPointerException(\"parent\");\n")
             .append("        inflater.inflate(R.layout.").append(l.name).append(", parent);\n")
             .append("        return bind(parent);\n    }\n\n");
        } else {
            // The layout is inflated with attach set to false and then added by hand. This way
            // bind gets the inflated root rather than the parent, which a true attach flag would
            // return.
            s.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n")
             .append("        return inflate(inflater, null, false);\n    }\n\n")
             .append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
             .append("        View root = inflater.inflate(R.layout.").append(l.name).append(", parent, false);\n")
             .append("        if (attachToParent) parent.addView(root);\n")
             .append("        return bind(root);\n    }\n\n");
        }
        s.append("    public static ").append(cls).append(" bind(View rootView) {\n");
        for (Field f : l.fields) {
            // The underscore-prefixed local keeps the looked-up View apart from the typed local
            // that has the field's own name.
            String v = "_" + f.name + "View";
            // Every collected id is required. A layout missing one fails at bind time with a
            // NullPointerException that names the id.
            s.append("        View ").append(v).append(" = rootView.findViewById(R.id.").append(f.id).append(");\n")
             .append("        if (").append(v).append(" == null) throw new NullPointerException(\"Missing required view with ID: ").append(f.id).append("\");\n");
            if (f.include != null) {
                s.append("        ").append(f.type).append(' ').append(f.name).append(" = ").append(f.type).append(".bind(").append(v).append(");\n");
            } else {
                s.append("        ").append(f.type).append(' ').append(f.name).append(" = (").append(f.type).append(") ").append(v).append(";\n");
            }
        }
        s.append("        return new ").append(cls).append("((").append(l.rootType).append(") rootView");
        for (Field f : l.fields) s.append(", ").append(f.name);
        s.append(");\n    }\n}\n");
        return s.toString();
    }
}
