package obnotia.administration.editors;

import javax.swing.text.html.HTML;

/**
 * The two inline tags the editor adds to HTML; the reader registers them as character tags.
 */
public class CustomTags {
  public static final HTML.Tag primaryTag = new CustomHtmlTag(decode(""), false, false);
  public static final HTML.Tag secondaryTag = new CustomHtmlTag(decode(""), false, false);

  private static String decode(String s) {
    return s;
  }
}
