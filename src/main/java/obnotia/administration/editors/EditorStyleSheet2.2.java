/*
 * Works out the attributes an HTML view is drawn with: getViewAttributes takes the superclass
 * result for the view and the rule from getRule, then builds an extra set placed first in the
 * returned CompositeAttributes. That set holds rewritten lengths and font values, each named style
 * whose selector fits the element's tag, wrappers, ancestors, classes and id, and a fixed series
 * of values copied from the superclass result; non-empty sets are cached in styleTable. ruleList,
 * classNames and idNames are refilled by each getViewAttributes call and describe only the latest
 * call. addCSSAttributeFromHTML turns HTML font sizes into point sizes on one platform.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

/**
 * The overrides here call back into the inherited getRule, getStyle, getStyleNames, getFont,
 * findSizeIndex and addCSSAttribute, and fall back to the superclass versions of getViewAttributes
 * and addCSSAttributeFromHTML.
 */
class EditorStyleSheet2 extends FontSizeStyleSheet {

	/**
	 * Names that selector parts are matched against: the element name of each ancestor view
	 * visited in getViewAttributes, plus entries added for span and anchor wrappers; emptied at
	 * the start of every call.
	 */
	Vector ruleList = new Vector();

	/**
	 * Class selector forms for the current call: each class of an ancestor or wrapper is stored
	 * with a prefix literal and again qualified by its element name, and multi-class values also
	 * add a growing name-plus-classes chain.
	 */
	Vector classNames = new Vector();

	/**
	 * Id selector forms for the current call, stored both with a prefix alone and qualified by the
	 * element name, for ancestors and for span or anchor wrappers.
	 */
	Vector idNames = new Vector();

	/**
	 * Cache from the key built in getViewAttributes (walked selector chain, selector string, own
	 * class and id, and EditorUtils.styleKey of the base attributes) to the editor attribute set
	 * computed for it; only non-empty sets are stored, so empty results are recomputed on every
	 * call.
	 */
	Hashtable styleTable;

	String baseFontName;

	SimpleAttributeSet defaultAttributes;

	
	/**
	 * Returns the base result a alone when the element has no tag name, when getRule gives null,
	 * or when a non-leaf element gathers no editor attributes; when the suppressed flag is set it
	 * returns the rule itself, which may be null. Otherwise it returns a CompositeAttributes of
	 * the editor set, a, the rule and, if found, the default style, in that order, or the cached
	 * set over a on a cache hit. Most steps below run only while the flag is clear.
	 */
	public AttributeSet getViewAttributes(View v) 
		{
		// Read once into a local, so the whole call follows one branch choice even if the shared
		// flag changes while it runs.
		boolean unathorizedCall = EditorHtmlDocument.suppressed;
		// The shared lists are reset before any matching, so entries gathered for an earlier view
		// cannot satisfy this view's selectors.
		ruleList.removeAllElements();
		classNames.removeAllElements();
		idNames.removeAllElements();
		AttributeSet a = null;
		// Any Throwable from the superclass is replaced by an empty set, so a is never null below
		// and every later lookup on it simply finds nothing.
		try { a = super.getViewAttributes(v); } catch (Throwable t) { a = new SimpleAttributeSet(); }
		AttributeSet attributes = v.getElement().getAttributes();
		// Elements without an HTML.Tag under StyleConstants.NameAttribute get no editor styling;
		// the base result is returned unchanged.
		HTML.Tag tag = (HTML.Tag) attributes.getAttribute(StyleConstants.NameAttribute);
		if (tag == null) return a;
		// ab is the stylesheet rule for this tag and element; the whole editor layer below is
		// built only when it is non-null.
		Style ab = getRule(tag, v.getElement());
		// Looked up once here and added as the last, lowest-priority member of the composite only
		// when it is non-null.
		Style defaultStyle = getStyle("");
		AttributeSet result = ab;
		if (!unathorizedCall)
			{
			if (result != null)
				{
				int multiClass = 0;
				SimpleAttributeSet editorAttr = new SimpleAttributeSet();
				// Length rewriting starts with HEIGHT from the base result; each block ends by
				// testing whether the next property is defined and that flag gates the next block,
				// so the order HEIGHT, WIDTH, FONT_FAMILY, FONT_SIZE cannot be changed block by
				// block.
				int defined = a.isDefined(CSS.Attribute.HEIGHT) ? 1 : 0;
				if (!unathorizedCall)
					{
					AttributeSet source;
					CSS.Attribute cssKey;
					if (defined != 0)
						{
						source = a;
						cssKey = CSS.Attribute.HEIGHT;
						if (unathorizedCall)
							defined = source.isDefined(cssKey) ? 1 : 0;
						else if (source.getAttribute(cssKey) != null)
							{
							// The CSS value for HEIGHT is turned into a float by
							// EditorUtils.parseLength and written back as text built from that
							// float, so the editor set holds the normalised length.
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, CSS.Attribute.HEIGHT).toString());
							// Maps the parsed length to a flag: above -1.0 gives 1, exactly -1.0
							// gives 0, anything lower gives -1. Only 0 skips the write, so 20.0
							// and -5.0 are both added while -1.0 is not.
							defined = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (defined != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.HEIGHT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								cssKey = CSS.Attribute.WIDTH;
								// The flag is reused for WIDTH here, so HEIGHT's parse result no
								// longer matters once the write above has happened.
								defined = source.isDefined(cssKey) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							cssKey = CSS.Attribute.WIDTH;
							defined = source.isDefined(cssKey) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						cssKey = CSS.Attribute.WIDTH;
						defined = source.isDefined(cssKey) ? 1 : 0;
						}
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					CSS.Attribute cssKey;
					if (defined != 0)
						{
						source = a;
						cssKey = CSS.Attribute.WIDTH;
						if (unathorizedCall)
							defined = source.isDefined(cssKey) ? 1 : 0;
						else if (source.getAttribute(cssKey) != null)
							{
							// WIDTH follows the same parse and flag rule as HEIGHT, and the text
							// written is built from the same parsed float.
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, CSS.Attribute.WIDTH).toString());
							defined = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (defined != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.WIDTH, new StringBuffer().append(parsed).append("").toString());
								source = a;
								cssKey = CSS.Attribute.FONT_FAMILY;
								defined = source.isDefined(cssKey) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							cssKey = CSS.Attribute.FONT_FAMILY;
							defined = source.isDefined(cssKey) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						cssKey = CSS.Attribute.FONT_FAMILY;
						defined = source.isDefined(cssKey) ? 1 : 0;
						}
					}
				String string;
				int endsWith;
				// The labelled blocks act as exits: after any unit-based size write a break to
				// sizeHandled jumps to the selector setup, so at most one of the percentage and
				// the two other unit branches writes a size.
				sizeDone:
					{
					String text;
					sizeChecked:
						{
						sizeHandled:
							{
							AttributeSet source;
							CSS.Attribute cssKey;
							sizeLookup:
								{
								familyDone:
									{
									if (!unathorizedCall)
										{
										if (defined != 0)
											{
											source = a;
											cssKey = CSS.Attribute.FONT_FAMILY;
											if (!unathorizedCall)
												{
												if (source.getAttribute(cssKey) != null)
													{
													// The family text is searched for the string from
													// decodeString; when found, FONT_WEIGHT is set from
													// another decoded string and that part is removed
													// from the family before trimming.
													String family = a.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
													defined = family.indexOf(decodeString(""));
													int notFound = -1;
													if (!unathorizedCall)
														{
														if (defined != notFound)
															{
															addCSSAttribute(editorAttr, CSS.Attribute.FONT_WEIGHT, decodeString(""));
															family = EditorUtils.replace(family, decodeString(""), "").trim();
															}
														// Position of the cut-off literal in the cleaned
														// family; when present, only the text before it is
														// written back as FONT_FAMILY, otherwise this block
														// adds no family.
														defined = family.indexOf("");
														if (unathorizedCall)
															break familyDone;
														notFound = -1;
														}
													if (defined != notFound)
														{
														String familyName = family.substring(0, family.indexOf(""));
														addCSSAttribute(editorAttr, CSS.Attribute.FONT_FAMILY, familyName);
														}
													}
												source = a;
												cssKey = CSS.Attribute.FONT_SIZE;
												}
											}
										else
											{
											source = a;
											cssKey = CSS.Attribute.FONT_SIZE;
											}
										if (unathorizedCall)
											break sizeLookup;
										// Whether or not a family was written, the flag is reset
										// from FONT_SIZE, so the size block below runs only when
										// the base result defines a size.
										defined = source.isDefined(cssKey) ? 1 : 0;
										}
									}
								if (defined == 0)
									break sizeHandled;
								source = a;
								cssKey = CSS.Attribute.FONT_SIZE;
								}
							// The size value from the base result; a null value skips all size
							// rewriting and continues at the selector setup.
							Object sizeValue = source.getAttribute(cssKey);
							if (!unathorizedCall)
								{
								if (sizeValue == null)
									break sizeHandled;
								sizeValue = a.getAttribute(CSS.Attribute.FONT_SIZE);
								}
							string = sizeValue.toString();
							text = string;
							if (!unathorizedCall)
								{
								// A size containing the cut-off literal is written back without
								// the part from it onward, and the shortened text is what the unit
								// checks below examine.
								if (text.indexOf("") != -1)
									{
									string = string.substring(0, string.indexOf(""));
									addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, string);
									}
								text = string;
								}
							// percentage font size
							if (!unathorizedCall)
								{
								if (text != null)
									{
									text = string.trim();
									if (!unathorizedCall)
										{
										if (text.endsWith(""))
											{
											// Chooses the base for the percentage: a view without
											// a parent uses 16. Otherwise parent is set to v, so
											// the checks below compare v's own element name with
											// two decoded names, and a match on either also gives
											// a base of 16.
											View parent = v.getParent();
											int baseSize;
											percentBase:
												{
												if (!unathorizedCall)
													{
													if (parent == null)
														{
														baseSize = 16;
														break percentBase;
														}
													parent = v;
													}
												baseSize = parent.getElement().getName().equals(decodeString("")) ? 1 : 0;
												if (!unathorizedCall)
													{
													if (baseSize == 0)
														{
														baseSize = v.getElement().getName().equals(decodeString("")) ? 1 : 0;
														if (!unathorizedCall)
															{
															if (baseSize == 0)
																{
																// For other elements the percentage is taken of the
																// font size of the parent view's attributes,
																// computed by a recursive call to this method, and
																// truncated to int: a parent font of 12 and a value
																// of 150 give (int)(12 * 150 / 100) = 18. The number
																// is the trimmed text without its last character.
																float f = (int) (getFont(getViewAttributes(v.getParent())).getSize() * Float.parseFloat(string.trim().substring(0, string.trim().length() - 1)) / 100.0F);
																percentAdded:
																	{
																	// When HTMLEditor.platformName starts with the
																	// decoded prefix the size is scaled by 1.33 and
																	// rounded, so 18 becomes Math.round(23.94) = 24; on
																	// other platforms the unscaled float is written.
																	if (HTMLEditor.platformName.startsWith(decodeString("")))
																		{
																		addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(Math.round(f * 1.33F)).append(decodeString("")).toString());
																		if (!unathorizedCall)
																			break percentAdded;
																		}
																	addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(f).append(decodeString("")).toString());
																	}
																if (!unathorizedCall)
																	break sizeHandled;
																}
															baseSize = 16;
															}
														}
													else
														baseSize = 16;
													}
												}
											// Fixed-base path: with the base of 16 a value of 150
											// gives (int)(16 * 150 / 100) = 24.
											int size = baseSize;
											float percent = Float.parseFloat(string.trim().substring(0, string.trim().length() - 1));
											percentScaled:
												{
												percentPlain:
													{
													if (!unathorizedCall)
														{
														if (!HTMLEditor.platformName.startsWith(decodeString("")))
															break percentPlain;
														// On the prefixed platform the computed size goes
														// through findSizeIndex and that result is written;
														// on other platforms the size itself, 24 in the
														// example, is written.
														addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(findSizeIndex((int) (size * percent / 100.0F))).append(decodeString("")).toString());
														}
													if (!unathorizedCall)
														break percentScaled;
													}
												addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append((int) (size * percent / 100.0F)).append(decodeString("")).toString());
												}
											if (!unathorizedCall)
												break sizeHandled;
											}
										text = string;
										}
									}
								else
									text = string;
								}
							if (!unathorizedCall)
								{
								if (text != null)
									{
									text = string.trim();
									if (!unathorizedCall)
										{
										// A second unit suffix, whose number is the trimmed text
										// minus its last three characters. As above, a parentless
										// view uses a base of 16, and otherwise v's own element
										// name is compared with a decoded name.
										if (text.endsWith(decodeString("")))
											{
											View parent = v.getParent();
											emDone:
												{
												int baseSize;
												emBase:
													{
													emDefault:
														{
														if (!unathorizedCall)
															{
															if (parent == null)
																break emDefault;
															parent = v;
															}
														baseSize = parent.getElement().getName().equals(decodeString("")) ? 1 : 0;
														if (unathorizedCall)
															break emBase;
														if (baseSize == 0)
															{
															// When that name does not match, the number
															// multiplies the font size of the root view of the
															// JEditorPane that contains v, e.g. a root font of
															// 12 and a value of 1.5 give 18.0, written as a
															// float.
															float f = getFont(((JEditorPane) v.getContainer()).getUI().getRootView((JEditorPane) v.getContainer()).getAttributes()).getSize() * Float.parseFloat(string.trim().substring(0, string.trim().length() - 3));
															addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(f).append(decodeString("")).toString());
															if (!unathorizedCall)
																break sizeHandled;
															}
														}
													try
														{
														baseSize = 16;
														}
													catch (Throwable throwable)
														{
														break emDone;
														}
													}
												try
													{
													// Matching or parentless views use 16 instead and
													// truncate: 1.5 gives (int)(16 * 1.5) = 24. A number
													// that fails to parse throws into the empty catch,
													// so no size is written.
													int size = (int) (baseSize * Float.parseFloat(string.trim().substring(0, string.trim().length() - 3)));
													addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(size).append(decodeString("")).toString());
													break sizeHandled;
													}
												catch (Throwable throwable)
													{
													}
												}
											if (!unathorizedCall)
												break sizeHandled;
											}
										text = string;
										}
									}
								else
									text = string;
								}
							if (unathorizedCall)
								break sizeChecked;
							if (text != null)
								{
								// A third unit suffix whose number drops the last two characters.
								// It uses the font of the parent view's own attributes rather than
								// the root view, and the fixed base of 16 when v has no parent or
								// its element name matches either decoded name.
								endsWith = string.trim().endsWith(decodeString("")) ? 1 : 0;
								if (unathorizedCall)
									break sizeDone;
								if (endsWith != 0)
									{
									View parent = v.getParent();
									exDone:
										{
										int baseSize;
										exBase:
											{
											exDefault:
												{
												if (!unathorizedCall)
													{
													if (parent == null)
														break exDefault;
													parent = v;
													}
												baseSize = parent.getElement().getName().equals(decodeString("")) ? 1 : 0;
												if (unathorizedCall)
													break exBase;
												if (baseSize == 0)
													{
													baseSize = v.getElement().getName().equals(decodeString("")) ? 1 : 0;
													if (unathorizedCall)
														break exBase;
													if (baseSize == 0)
														{
														// E.g. a parent font of 14 and a value of 2 give
														// 28.0, written as a float.
														float f = getFont(v.getParent().getAttributes()).getSize() * Float.parseFloat(string.trim().substring(0, string.trim().length() - 2));
														addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(f).append(decodeString("")).toString());
														if (!unathorizedCall)
															break sizeHandled;
														}
													}
												}
											try
												{
												baseSize = 16;
												}
											catch (Throwable throwable)
												{
												break exDone;
												}
											}
										try
											{
											// Fixed-base case, truncated: a value of 2 gives
											// (int)(16 * 2) = 32; a parse failure is swallowed and
											// nothing is written.
											int size = (int) (baseSize * Float.parseFloat(string.trim().substring(0, string.trim().length() - 2)));
											addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, new StringBuffer().append(size).append(decodeString("")).toString());
											}
										catch (Throwable throwable)
											{
											}
										}
									}
								}
							}
						// After size handling the selector string becomes the tag's name and the
						// flag later used as matchAll is reset to 0, so by default styles are
						// matched against the plain tag.
						text = tag.toString();
						}
					string = text;
					endsWith = 0;
					}
				int matchAll = endsWith;
				// Wrapper handling applies only to leaf views whose tag name equals a decoded
				// name; such elements may hold attribute sets under HTML.Tag.SPAN and HTML.Tag.A,
				// which the code below treats as wrappers.
				boolean leaf = v.getElement().isLeaf();
				String tagText;
				selectorDone:
					{
					wrappersDone:
						{
						HTML.Tag currentTag;
						tagChecked:
							{
							leafChecked:
								{
								if (!unathorizedCall)
									{
									if (!leaf)
										break leafChecked;
									currentTag = tag;
									if (unathorizedCall)
										break tagChecked;
									leaf = currentTag.toString().equalsIgnoreCase(decodeString(""));
									}
								if (leaf)
									{
									// With both wrappers present their orders decide which one is
									// used; with only an anchor or only a span, the matching
									// single-wrapper branch further down runs instead.
									Object wrapper = attributes.getAttribute(HTML.Tag.SPAN);
									boolean check;
									spanChecked:
										{
										AttributeSet source;
										HTML.Tag wrapperTag;
										anchorLookup:
											{
											if (!unathorizedCall)
												{
												if (wrapper == null)
													{
													check = v.getElement().isLeaf();
													break spanChecked;
													}
												source = attributes;
												wrapperTag = HTML.Tag.A;
												if (unathorizedCall)
													break anchorLookup;
												wrapper = source.getAttribute(wrapperTag);
												}
											if (wrapper == null)
												{
												check = v.getElement().isLeaf();
												break spanChecked;
												}
											source = attributes;
											wrapperTag = HTML.Tag.A;
											}
										check = source.isDefined(wrapperTag);
										if (!unathorizedCall)
											{
											if (check)
												{
												check = attributes.isDefined(HTML.Tag.SPAN);
												if (!unathorizedCall)
													{
													if (check)
														{
														AttributeSet spanAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
														AttributeSet anchorAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.A);
														// Each wrapper's order is an Integer stored under
														// EditorHtmlDocument.wrapperKey; if either is
														// missing the comparison is skipped and the selector
														// string stays the tag name.
														Object order = spanAttrs.getAttribute(EditorHtmlDocument.wrapperKey);
														// the outer of the span and anchor wrappers decides which one is matched
														wrapperOrder:
															{
															if (!unathorizedCall)
																{
																if (order == null)
																	break wrapperOrder;
																order = anchorAttrs.getAttribute(EditorHtmlDocument.wrapperKey);
																}
															if (!unathorizedCall)
																{
																if (order == null)
																	break wrapperOrder;
																order = spanAttrs.getAttribute(EditorHtmlDocument.wrapperKey);
																}
															// A span order greater than the anchor order selects
															// the anchor branch; an equal or smaller one selects
															// the span branch. E.g. span 3 and anchor 1 take the
															// anchor branch.
															int spanOrder = (Integer) order;
															int anchorOrder = (Integer) anchorAttrs.getAttribute(EditorHtmlDocument.wrapperKey);
															int compare = spanOrder;
															if (!unathorizedCall)
																{
																if (compare > anchorOrder)
																	{
																	// Anchor branch: the selector string is replaced by
																	// a decoded name and matchAll is set, which lets
																	// styles past the name prefilter later; then, for a
																	// leaf with the decoded tag name and an anchor set,
																	// the anchor's rule entry, class forms and id forms
																	// are recorded.
																	string = decodeString("");
																	matchAll = 1;
																	boolean isLeaf = v.getElement().isLeaf();
																	Object value;
																	anchorCheck:
																		{
																		if (!unathorizedCall)
																			{
																			if (!isLeaf)
																				break wrapperOrder;
																			value = tag.toString();
																			if (unathorizedCall)
																				break anchorCheck;
																			isLeaf = ((String) value).equalsIgnoreCase(decodeString(""));
																			}
																		if (!isLeaf)
																			break wrapperOrder;
																		value = attributes.getAttribute(HTML.Tag.A);
																		}
																	if (!unathorizedCall)
																		{
																		if (value == null)
																			break wrapperOrder;
																		ruleList.addElement("");
																		value = ((AttributeSet) attributes.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.CLASS);
																		}
																	if (!unathorizedCall)
																		{
																		AttributeSet tagAttrs;
																		HTML.Attribute htmlKey;
																		if (value != null)
																			{
																			tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.A);
																			htmlKey = HTML.Attribute.CLASS;
																			if (!unathorizedCall)
																				{
																				if (tagAttrs.isDefined(htmlKey))
																					{
																					// Each class is recorded twice, as given and with a
																					// decoded prefix in front, so selector parts of
																					// either form can be found in classNames.
																					classNames.addElement(((AttributeSet) attributes.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.CLASS).toString());
																					classNames.addElement(new StringBuffer().append(decodeString("")).append(((AttributeSet) attributes.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.CLASS).toString()).toString());
																					}
																				tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.A);
																				htmlKey = HTML.Attribute.ID;
																				}
																			}
																		else
																			{
																			tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.A);
																			htmlKey = HTML.Attribute.ID;
																			}
																		value = tagAttrs.getAttribute(htmlKey);
																		}
																	if (!unathorizedCall)
																		{
																		if (value == null)
																			break wrapperOrder;
																		value = attributes.getAttribute(HTML.Tag.A);
																		}
																	if (!((AttributeSet) value).isDefined(HTML.Attribute.ID))
																		break wrapperOrder;
																	// The anchor id is recorded the same two ways, bare
																	// and with a decoded prefix, in idNames.
																	idNames.addElement(((AttributeSet) attributes.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.ID).toString());
																	idNames.addElement(new StringBuffer().append(decodeString("")).append(((AttributeSet) attributes.getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.ID).toString()).toString());
																	if (!unathorizedCall)
																		break wrapperOrder;
																	}
																// Span branch: like the anchor branch, but the
																// selector string is set to a literal and the span's
																// rule entry, classes and id are recorded instead.
																string = "";
																matchAll = 1;
																compare = v.getElement().isLeaf() ? 1 : 0;
																}
															Object value;
															spanCheck:
																{
																if (!unathorizedCall)
																	{
																	if (compare == 0)
																		break wrapperOrder;
																	value = tag.toString();
																	if (unathorizedCall)
																		break spanCheck;
																	compare = ((String) value).equalsIgnoreCase(decodeString("")) ? 1 : 0;
																	}
																if (compare == 0)
																	break wrapperOrder;
																value = attributes.getAttribute(HTML.Tag.SPAN);
																}
															if (!unathorizedCall)
																{
																if (value == null)
																	break wrapperOrder;
																ruleList.addElement(decodeString(""));
																value = ((AttributeSet) attributes.getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.CLASS);
																}
															if (!unathorizedCall)
																{
																AttributeSet tagAttrs;
																HTML.Attribute htmlKey;
																if (value != null)
																	{
																	tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
																	htmlKey = HTML.Attribute.CLASS;
																	if (!unathorizedCall)
																		{
																		if (tagAttrs.isDefined(htmlKey))
																			{
																			classNames.addElement(((AttributeSet) attributes.getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.CLASS).toString());
																			classNames.addElement(new StringBuffer().append(decodeString("")).append(((AttributeSet) attributes.getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.CLASS).toString()).toString());
																			}
																		tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
																		htmlKey = HTML.Attribute.ID;
																		}
																	}
																else
																	{
																	tagAttrs = (AttributeSet) attributes.getAttribute(HTML.Tag.SPAN);
																	htmlKey = HTML.Attribute.ID;
																	}
																value = tagAttrs.getAttribute(htmlKey);
																}
															if (!unathorizedCall)
																{
																if (value == null)
																	break wrapperOrder;
																value = attributes.getAttribute(HTML.Tag.SPAN);
																}
															if (((AttributeSet) value).isDefined(HTML.Attribute.ID))
																{
																idNames.addElement(((AttributeSet) attributes.getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.ID).toString());
																idNames.addElement(new StringBuffer().append(decodeString("")).append(((AttributeSet) attributes.getAttribute(HTML.Tag.SPAN)).getAttribute(HTML.Attribute.ID).toString()).toString());
																}
															}
														if (!unathorizedCall)
															break wrappersDone;
														}
													check = v.getElement().isLeaf();
													}
												}
											else
												check = v.getElement().isLeaf();
											}
										}
									anchorChecked:
										{
										if (!unathorizedCall)
											{
											if (check)
												{
												check = tag.toString().equalsIgnoreCase(decodeString(""));
												if (!unathorizedCall)
													{
													if (check)
														{
														AttributeSet source = attributes;
														HTML.Tag wrapperTag = HTML.Tag.A;
														if (!unathorizedCall)
															{
															if (source.getAttribute(wrapperTag) == null)
																{
																check = v.getElement().isLeaf();
																break anchorChecked;
																}
															source = attributes;
															wrapperTag = HTML.Tag.A;
															}
														check = source.isDefined(wrapperTag);
														if (!unathorizedCall)
															{
															if (check)
																{
																// Anchor-only case: an entry is added to ruleList
																// and the selector string becomes tagText, unless
																// the element also defines HTML.Tag.B, in which case
																// it becomes a decoded name.
																ruleList.addElement("");
																tagText = "";
																if (unathorizedCall)
																	break selectorDone;
																string = tagText;
																if (attributes.getAttribute(HTML.Tag.B) == null || !attributes.isDefined(HTML.Tag.B))
																	break wrappersDone;
																string = decodeString("");
																if (!unathorizedCall)
																	break wrappersDone;
																}
															check = v.getElement().isLeaf();
															}
														}
													else
														check = v.getElement().isLeaf();
													}
												}
											else
												check = v.getElement().isLeaf();
											}
										}
									if (!unathorizedCall)
										{
										if (!check)
											break wrappersDone;
										tagText = tag.toString();
										if (unathorizedCall)
											break selectorDone;
										check = tagText.equalsIgnoreCase(decodeString(""));
										}
									if (!check)
										break wrappersDone;
									// Span-only case: both the ruleList entry and the selector
									// string come from decoded names.
									AttributeSet source = attributes;
									HTML.Tag wrapperTag = HTML.Tag.SPAN;
									if (!unathorizedCall)
										{
										if (source.getAttribute(wrapperTag) == null)
											break wrappersDone;
										source = attributes;
										wrapperTag = HTML.Tag.SPAN;
										}
									if (!source.isDefined(wrapperTag))
										break wrappersDone;
									ruleList.addElement(decodeString(""));
									string = decodeString("");
									if (!unathorizedCall)
										break wrappersDone;
									}
								}
							currentTag = tag;
							}
						// Image tags also set matchAll, so styles whose names contain neither the
						// id, the classes nor the selector string are still examined for them.
						if (currentTag == HTML.Tag.IMG)
							matchAll = 1;
						}
					tagText = "";
					}
				String cacheKey = tagText;
				StringBuffer stringbuffer = new StringBuffer();
				// For two decoded selector strings the ancestor walk, cache lookup and style
				// matching are skipped entirely and only the copies further below run; cacheKey
				// then keeps the value taken from tagText.
				int equalsIgnoreCase = string.equalsIgnoreCase(decodeString("")) ? 1 : 0;
				rulesDone:
					{
					if (!unathorizedCall)
						{
						if (equalsIgnoreCase == 0)
							{
							equalsIgnoreCase = string.equalsIgnoreCase(decodeString("")) ? 1 : 0;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase == 0)
									{
									// The walk starts at the parent view: unless its element name
									// equals a decoded name, its name goes into ruleList and into
									// the key buffer, followed by its class and id forms.
									View parent = v.getParent();
									Object current = parent;
									if (!unathorizedCall)
										{
										if (current != null)
											{
											View ancestor = parent;
											int pending;
											if (!unathorizedCall)
												{
												if (!ancestor.getElement().getName().equalsIgnoreCase(decodeString("")))
													{
													ruleList.addElement(parent.getElement().getName());
													stringbuffer.append(new StringBuffer().append(parent.getElement().getName()).append("").toString());
													AttributeSet parentAttrs = parent.getElement().getAttributes();
													Object value = parentAttrs.getAttribute(HTML.Attribute.CLASS);
													if (!unathorizedCall)
														{
														parentClasses:
															{
															if (value != null)
																{
																String className = (String) parentAttrs.getAttribute(HTML.Attribute.CLASS);
																if (!unathorizedCall)
																	{
																	// A class value with spaces is split; for class "x
																	// y" on a div each token is stored with the prefix
																	// literal and div-qualified, and the running chain
																	// of div with x, then div with x and y, is stored
																	// too. multiClass is set, which later makes
																	// class-token matching use the selector string as
																	// prefix.
																	if (className.indexOf(" ") != -1)
																		{
																		String name = parent.getElement().getName();
																		StringTokenizer stringtokenizer = new StringTokenizer(className, " ");
																		while (stringtokenizer.hasMoreTokens())
																			{
																			String token = stringtokenizer.nextToken();
																			classNames.addElement(new StringBuffer().append("").append(token).toString());
																			stringbuffer.append(new StringBuffer().append("").append(token).append("").toString());
																			classNames.addElement(new StringBuffer().append(parent.getElement().getName()).append("").append(token).toString());
																			name = new StringBuffer().append(name).append("").append(token).toString();
																			classNames.addElement(name);
																			stringbuffer.append(new StringBuffer().append(parent.getElement().getName()).append("").append(token).append("").toString());
																			multiClass = 1;
																			if (unathorizedCall)
																				break parentClasses;
																			if (unathorizedCall)
																				break;
																			}
																		if (!unathorizedCall)
																			break parentClasses;
																		}
																	// A single class is stored with the prefix literal
																	// and qualified by the element name, and both forms
																	// also go into the key buffer.
																	classNames.addElement(new StringBuffer().append("").append(className).toString());
																	stringbuffer.append(new StringBuffer().append("").append(className).append("").toString());
																	classNames.addElement(new StringBuffer().append(parent.getElement().getName()).append("").append(className).toString());
																	}
																stringbuffer.append(new StringBuffer().append(parent.getElement().getName()).append("").append(className).append("").toString());
																}
															}
														value = parentAttrs.getAttribute(HTML.Attribute.ID);
														}
													// An id is stored the same two ways in idNames and
													// appended both ways to the key buffer.
													if (value != null)
														{
														idNames.addElement(new StringBuffer().append("").append(parentAttrs.getAttribute(HTML.Attribute.ID)).toString());
														stringbuffer.append(new StringBuffer().append("").append(parentAttrs.getAttribute(HTML.Attribute.ID)).append("").toString());
														idNames.addElement(new StringBuffer().append(parent.getElement().getName()).append("").append(parentAttrs.getAttribute(HTML.Attribute.ID)).toString());
														stringbuffer.append(new StringBuffer().append(parent.getElement().getName()).append("").append(parentAttrs.getAttribute(HTML.Attribute.ID)).append("").toString());
														pending = 0;
														}
													else
														pending = 0;
													}
												else
													pending = 0;
												}
											else
												pending = 1;
											// Climbs the rest of the view tree: with pending 0 it
											// moves ancestor one level above parent, with pending
											// 1 it records that ancestor like the first parent and
											// makes it the new parent. The loop ends when
											// getParent returns null, so every ancestor up to the
											// root is visited; ones whose name equals the decoded
											// name are passed over, not stopped at.
											while (true)
												{
												if (pending != 0)
													{
													View node = ancestor;
													if (node == null)
														break;
													View step = node;
													if (!unathorizedCall)
														{
														if (!step.getElement().getName().equalsIgnoreCase(decodeString("")))
															{
															ruleList.addElement(node.getElement().getName());
															stringbuffer.append(new StringBuffer().append(node.getElement().getName()).append("").toString());
															AttributeSet nodeAttrs = node.getElement().getAttributes();
															Object value = nodeAttrs.getAttribute(HTML.Attribute.CLASS);
															if (!unathorizedCall)
																{
																ancestorClasses:
																	{
																	if (value != null)
																		{
																		String className = (String) nodeAttrs.getAttribute(HTML.Attribute.CLASS);
																		if (!unathorizedCall)
																			{
																			if (className.indexOf(" ") != -1)
																				{
																				String name = node.getElement().getName();
																				StringTokenizer stringtokenizer = new StringTokenizer(className, " ");
																				while (stringtokenizer.hasMoreTokens())
																					{
																					String token = stringtokenizer.nextToken();
																					classNames.addElement(new StringBuffer().append("").append(token).toString());
																					stringbuffer.append(new StringBuffer().append("").append(token).append("").toString());
																					classNames.addElement(new StringBuffer().append(node.getElement().getName()).append("").append(token).toString());
																					stringbuffer.append(new StringBuffer().append(node.getElement().getName()).append("").append(token).append("").toString());
																					multiClass = 1;
																					name = new StringBuffer().append(name).append("").append(token).toString();
																					classNames.addElement(name);
																					if (unathorizedCall)
																						break ancestorClasses;
																					if (unathorizedCall)
																						break;
																					}
																				if (!unathorizedCall)
																					break ancestorClasses;
																				}
																			classNames.addElement(new StringBuffer().append("").append(className).toString());
																			stringbuffer.append(new StringBuffer().append("").append(className).append("").toString());
																			classNames.addElement(new StringBuffer().append(node.getElement().getName()).append("").append(className).toString());
																			}
																		stringbuffer.append(new StringBuffer().append(node.getElement().getName()).append("").append(className).append("").toString());
																		}
																	}
																value = nodeAttrs.getAttribute(HTML.Attribute.ID);
																}
															if (value != null)
																{
																idNames.addElement(new StringBuffer().append("").append(nodeAttrs.getAttribute(HTML.Attribute.ID)).toString());
																stringbuffer.append(new StringBuffer().append("").append(nodeAttrs.getAttribute(HTML.Attribute.ID)).append("").toString());
																idNames.addElement(new StringBuffer().append(node.getElement().getName()).append("").append(nodeAttrs.getAttribute(HTML.Attribute.ID)).toString());
																stringbuffer.append(new StringBuffer().append(node.getElement().getName()).append("").append(nodeAttrs.getAttribute(HTML.Attribute.ID)).append("").toString());
																}
															}
														step = node;
														}
													parent = step;
													if (unathorizedCall)
														break;
													pending = 0;
													}
												else
													{
													ancestor = parent.getParent();
													pending = 1;
													}
												}
											}
										// The element's own class; this runs whether or not the
										// view had a parent.
										current = attributes.getAttribute(HTML.Attribute.CLASS);
										}
									Object classValue = current;
									String classes = "";
									String id = "";
									Object lookup = classValue;
									if (!unathorizedCall)
										{
										AttributeSet source;
										HTML.Attribute htmlKey;
										if (lookup != null)
											{
											source = attributes;
											htmlKey = HTML.Attribute.CLASS;
											if (!unathorizedCall)
												{
												// The class and the id are kept only when
												// containsAttribute confirms the element's
												// attributes hold that exact value; otherwise
												// classes and id keep their initial values.
												if (source.containsAttribute(htmlKey, classValue))
													classes = classValue.toString();
												source = attributes;
												htmlKey = HTML.Attribute.ID;
												}
											}
										else
											{
											source = attributes;
											htmlKey = HTML.Attribute.ID;
											}
										lookup = source.getAttribute(htmlKey);
										}
									Object idValue = lookup;
									if (idValue != null)
										{
										boolean containsAttribute = attributes.containsAttribute(HTML.Attribute.ID, idValue);
										if (!unathorizedCall)
											{
											if (containsAttribute)
												id = idValue.toString();
											}
										}
									// The key joins the walked chain, the selector string, own
									// classes and id, and EditorUtils.styleKey of the base result,
									// so the same selector context over different base attributes
									// gets its own cache entry.
									stringbuffer.append(new StringBuffer().append(string).append(decodeString("")).append(classes).append("").append(id).toString());
									stringbuffer.append(EditorUtils.styleKey(a));
									// A hit in styleTable returns early with the cached set
									// layered over a only, without ab or the default style.
									cacheKey = stringbuffer.toString();
									// attributes computed before for the same selector chain and view attributes
									if (this.styleTable.get(cacheKey) != null)
										return new CompositeAttributes(new AttributeSet[] { (AttributeSet) this.styleTable.get(cacheKey), a });
									try
										{
										// Every registered style name is examined in turn; any
										// Throwable during matching ends the loop, is printed, and
										// whatever was merged into editorAttr so far is kept.
										Enumeration enumeration = getStyleNames();
										styles:
										while (enumeration.hasMoreElements())
											{
											String styleName = (String) enumeration.nextElement();
											// Name prefilter: a style is skipped unless its name
											// contains the first literal and then at least one of
											// the id, the class text or the selector string, or
											// multiClass, a space in the class text, or matchAll
											// is set.
											equalsIgnoreCase = styleName.indexOf("");
											if (unathorizedCall)
												break rulesDone;
											int notFound = -1;
											int added;
											Style styleRule;
											int indexOf;
											matching:
											while (true)
												{
												nameMatch:
													{
													if (!unathorizedCall)
														{
														if (equalsIgnoreCase == notFound)
															continue styles;
														equalsIgnoreCase = styleName.indexOf(id);
														if (unathorizedCall)
															break nameMatch;
														notFound = -1;
														}
													if (equalsIgnoreCase == notFound)
														{
														equalsIgnoreCase = styleName.indexOf(classes);
														if (!unathorizedCall)
															{
															if (equalsIgnoreCase == -1)
																{
																equalsIgnoreCase = styleName.indexOf(string);
																if (!unathorizedCall)
																	{
																	if (equalsIgnoreCase == -1)
																		{
																		equalsIgnoreCase = multiClass;
																		if (!unathorizedCall)
																			{
																			if (equalsIgnoreCase == 0)
																				{
																				equalsIgnoreCase = classes.indexOf(" ");
																				if (!unathorizedCall)
																					{
																					if (equalsIgnoreCase == -1)
																						{
																						equalsIgnoreCase = matchAll;
																						if (!unathorizedCall)
																							{
																							if (equalsIgnoreCase == 0)
																								continue styles;
																							equalsIgnoreCase = 0;
																							}
																						}
																					else
																						equalsIgnoreCase = 0;
																					}
																				}
																			else
																				equalsIgnoreCase = 0;
																			}
																		}
																	else
																		equalsIgnoreCase = 0;
																	}
																}
															else
																equalsIgnoreCase = 0;
															}
														}
													else
														equalsIgnoreCase = 0;
													}
												added = equalsIgnoreCase;
												// added starts at 0 for each style that passes the
												// prefilter; styleRule is the style merged into
												// editorAttr if its selector fits.
												styleRule = getStyle(styleName);
												// Picks the prefix for class chains: with multiClass
												// or matchAll, or with several classes, it is the
												// selector string. With a single class and neither
												// flag, the style name must contain the id and class
												// joined by literals, else class-token matching is
												// skipped for this style.
												int check = multiClass;
												classesChecked:
													{
													String prefix;
													prefixChosen:
														{
														useTagPrefix:
															{
															if (!unathorizedCall)
																{
																if (check != 0)
																	break useTagPrefix;
																check = matchAll;
																}
															if (!unathorizedCall)
																{
																if (check != 0)
																	break useTagPrefix;
																prefix = classes;
																if (unathorizedCall)
																	break prefixChosen;
																check = prefix.indexOf(" ");
																}
															if (check == -1)
																{
																indexOf = styleName.indexOf(new StringBuffer().append("").append(id).append("").append(classes).toString());
																if (unathorizedCall)
																	break;
																if (indexOf == -1)
																	break classesChecked;
																}
															}
														prefix = string;
														}
													String combined = prefix;
													// For each class token the combined chain grows by
													// one token, e.g. prefix, then prefix with x, then
													// prefix with x and y, mirroring the chains stored
													// during the walk.
													StringTokenizer stringtokenizer = new StringTokenizer(classes, " ");
													while (stringtokenizer.hasMoreTokens())
														{
														int matched = 1;
														String className = stringtokenizer.nextToken();
														combined = new StringBuffer().append(combined).append("").append(className).toString();
														// The token counts as present in the style name if
														// it appears followed by a space, at the end, or
														// between literals, or if the id and classes appear
														// together; otherwise the next token is tried.
														equalsIgnoreCase = styleName.indexOf(new StringBuffer().append("").append(className).append(" ").toString());
														tokenChecked:
															{
															tokenFound:
																{
																if (!unathorizedCall)
																	{
																	notFound = -1;
																	if (unathorizedCall)
																		continue matching;
																	if (equalsIgnoreCase != notFound)
																		break tokenFound;
																	equalsIgnoreCase = styleName.endsWith(new StringBuffer().append("").append(className).toString()) ? 1 : 0;
																	}
																if (!unathorizedCall)
																	{
																	if (equalsIgnoreCase != 0)
																		break tokenFound;
																	equalsIgnoreCase = styleName.indexOf(new StringBuffer().append("").append(className).append("").toString());
																	}
																int missing = -1;
																if (!unathorizedCall)
																	{
																	if (equalsIgnoreCase != missing)
																		break tokenFound;
																	equalsIgnoreCase = styleName.indexOf(new StringBuffer().append("").append(id).append("").append(classes).toString());
																	missing = -1;
																	}
																if (equalsIgnoreCase == missing)
																	break tokenChecked;
																}
															// The style name is split on spaces and every part
															// must be one of the id forms, the combined chain, a
															// token form, or an entry in ruleList, classNames or
															// idNames; the first part that fits none sets
															// matched to 0 and ends the scan.
															StringTokenizer parts = new StringTokenizer(styleName, " ");
															while (true)
																{
																int partMatch;
																partsDone:
																	{
																	if (parts.hasMoreTokens())
																		{
																		String part = parts.nextToken();
																		partMatch = part.equalsIgnoreCase(new StringBuffer().append("").append(id).toString()) ? 1 : 0;
																		if (!unathorizedCall)
																			{
																			partFound:
																				{
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = part.equalsIgnoreCase(new StringBuffer().append(string).append("").append(id).toString()) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = part.equalsIgnoreCase(new StringBuffer().append("").append(id).append("").append(classes).toString()) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = part.equalsIgnoreCase(combined) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = part.equalsIgnoreCase(new StringBuffer().append("").append(className).toString()) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = part.equalsIgnoreCase(new StringBuffer().append(string).append("").append(className).toString()) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = ruleList.contains(part) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = classNames.contains(part) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = idNames.contains(part) ? 1 : 0;
																					}
																				if (!unathorizedCall)
																					{
																					if (partMatch != 0)
																						break partFound;
																					partMatch = 0;
																					}
																				matched = partMatch;
																				if (!unathorizedCall)
																					{
																					partMatch = matched;
																					break partsDone;
																					}
																				}
																			if (!unathorizedCall)
																				continue;
																			partMatch = matched;
																			}
																		}
																	else
																		partMatch = matched;
																	}
																// When all parts fit, the rule is merged at once if
																// the name also contains the id and classes joined,
																// and is otherwise merged just below unless
																// editorAttr already holds all its attributes; added
																// is set only by that second merge.
																if (!unathorizedCall)
																	{
																	if (partMatch != 0)
																		{
																		partMatch = styleName.indexOf(new StringBuffer().append("").append(id).append("").append(classes).toString());
																		if (!unathorizedCall)
																			{
																			if (partMatch != -1)
																				editorAttr.addAttributes(styleRule);
																			partMatch = matched;
																			}
																		}
																	else
																		partMatch = matched;
																	}
																if (!unathorizedCall)
																	{
																	if (partMatch == 0)
																		break;
																	partMatch = editorAttr.containsAttributes(styleRule) ? 1 : 0;
																	}
																if (!unathorizedCall)
																	{
																	if (partMatch != 0)
																		break;
																	editorAttr.addAttributes(styleRule);
																	added = 1;
																	}
																break;
																}
															}
														if (unathorizedCall)
															break;
														}
													}
												// indexOf now carries multiClass into the descendant
												// pass below.
												indexOf = multiClass;
												break;
												}
											// Descendant pass, run only when multiClass or
											// matchAll is set and the class-token pass left added
											// at 0.
											descendantChecked:
												{
												if (!unathorizedCall)
													{
													if (indexOf == 0)
														{
														indexOf = matchAll;
														if (!unathorizedCall)
															{
															if (indexOf == 0)
																break descendantChecked;
															indexOf = added;
															}
														}
													else
														indexOf = added;
													}
												if (!unathorizedCall)
													{
													if (indexOf != 0)
														break descendantChecked;
													indexOf = 1;
													}
												int applies = indexOf;
												// Only names with a space inside go on. The selector
												// string must then appear after a space; failing
												// that, the style is skipped when id equals the
												// literal tested here, and otherwise needs the id
												// form in its name.
												int position = styleName.trim().indexOf(" ");
												int missing = -1;
												if (!unathorizedCall)
													{
													if (position == missing)
														break descendantChecked;
													position = styleName.indexOf(new StringBuffer().append(" ").append(string).append(" ").toString());
													missing = -1;
													}
												selectorFound:
													{
													selectorEnd:
														{
														if (!unathorizedCall)
															{
															if (position != missing)
																break selectorFound;
															position = styleName.indexOf(new StringBuffer().append(" ").append(string).append("").toString());
															if (unathorizedCall)
																break selectorEnd;
															missing = -1;
															}
														if (position != missing)
															break selectorFound;
														position = styleName.endsWith(new StringBuffer().append(" ").append(string).toString()) ? 1 : 0;
														}
													if (!unathorizedCall)
														{
														if (position != 0)
															break selectorFound;
														position = id.equals("") ? 1 : 0;
														}
													if (!unathorizedCall)
														{
														if (position != 0)
															break descendantChecked;
														position = styleName.indexOf(new StringBuffer().append("").append(id).toString());
														}
													if (position == -1)
														break descendantChecked;
													}
												// Every part must be in ruleList, classNames or
												// idNames, or be the selector string or id form;
												// those last two are accepted only as the final
												// part, so the element itself must be the rightmost
												// selector. Any other part clears applies and the
												// rule is not merged.
												StringTokenizer parts = new StringTokenizer(styleName, " ");
												while (true)
													{
													int contains;
													descendantParts:
														{
														if (parts.hasMoreTokens())
															{
															String part = parts.nextToken();
															contains = ruleList.contains(part) ? 1 : 0;
															if (!unathorizedCall)
																{
																descendantFound:
																	{
																	if (!unathorizedCall)
																		{
																		if (contains != 0)
																			break descendantFound;
																		contains = classNames.contains(part) ? 1 : 0;
																		}
																	if (!unathorizedCall)
																		{
																		if (contains != 0)
																			break descendantFound;
																		contains = idNames.contains(part) ? 1 : 0;
																		}
																	if (!unathorizedCall)
																		{
																		if (contains != 0)
																			break descendantFound;
																		contains = part.equalsIgnoreCase(string) ? 1 : 0;
																		}
																	if (!unathorizedCall)
																		{
																		if (contains == 0)
																			{
																			contains = part.equalsIgnoreCase(new StringBuffer().append("").append(id).toString()) ? 1 : 0;
																			if (!unathorizedCall)
																				{
																				if (contains == 0)
																					{
																					applies = 0;
																					if (!unathorizedCall)
																						{
																						contains = applies;
																						break descendantParts;
																						}
																					}
																				contains = parts.hasMoreTokens() ? 1 : 0;
																				}
																			}
																		else
																			contains = parts.hasMoreTokens() ? 1 : 0;
																		}
																	if (!unathorizedCall)
																		{
																		if (contains == 0)
																			break descendantFound;
																		contains = 0;
																		}
																	applies = contains;
																	if (!unathorizedCall)
																		{
																		contains = applies;
																		break descendantParts;
																		}
																	}
																if (!unathorizedCall)
																	continue;
																contains = applies;
																}
															}
														else
															contains = applies;
														}
													// A fitting rule is merged unless editorAttr already
													// contains all of its attributes, which keeps repeat
													// matches from re-adding it.
													if (!unathorizedCall)
														{
														if (contains == 0)
															break;
														contains = editorAttr.containsAttributes(styleRule) ? 1 : 0;
														}
													if (!unathorizedCall)
														{
														if (contains != 0)
															break;
														editorAttr.addAttributes(styleRule);
														}
													break;
													}
												}
											if (unathorizedCall)
												break;
											}
										}
									catch (Throwable throwable)
										{
										// The failure is only printed; the method goes on with the
										// copies below using the partly merged set.
										throwable.printStackTrace();
										}
									// This test and the copy blocks after it work on attribute
									// keys from decodeString; the flag each block leaves behind
									// gates the next one, so reordering the blocks changes which
									// values are copied.
									equalsIgnoreCase = a.isDefined(decodeString("")) ? 1 : 0;
									}
								else
									equalsIgnoreCase = a.isDefined(decodeString("")) ? 1 : 0;
								}
							}
						else
							equalsIgnoreCase = a.isDefined(decodeString("")) ? 1 : 0;
						}
					}
				// Copies that attribute of a into editorAttr unchanged, under the same key.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								editorAttr.addAttribute(decodeString(""), a.getAttribute(decodeString("")));
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				// Margin, padding, height and width values from a are parsed with
				// EditorUtils.parseLength and written by the same flag rule as HEIGHT above: only
				// a result of exactly -1.0 skips the write. A write replaces any value for that
				// CSS key merged from a style earlier.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.MARGIN_TOP, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// Same pattern for PADDING_RIGHT; the key tested at its end gates the HEIGHT block
				// that follows.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.PADDING_RIGHT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// This HEIGHT write replaces the HEIGHT normalised at the top of the method when
				// both run, since both go into editorAttr.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.HEIGHT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// E.g. a parsed 4.0 is written as text starting with 4.0; a result of -1.0 leaves
				// any PADDING_TOP merged from a style untouched.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.PADDING_TOP, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// Same pattern for PADDING_BOTTOM, gated by the key tested at the end of the
				// previous block.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.PADDING_BOTTOM, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// Same pattern for PADDING_LEFT; a missing value in a means no write and the flag
				// is simply refreshed for the next key.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.PADDING_LEFT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// Same pattern for MARGIN_BOTTOM, then MARGIN_RIGHT and MARGIN_LEFT in the next
				// two blocks.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.MARGIN_BOTTOM, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.MARGIN_RIGHT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.MARGIN_LEFT, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// WIDTH written here replaces the WIDTH normalised at the top of the method when
				// both run.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (unathorizedCall)
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						else if (source.getAttribute(key) != null)
							{
							float parsed = EditorUtils.parseLength(EditorUtils.cssValue(this, a, decodeString("")).toString());
							equalsIgnoreCase = parsed > -1.0F ? 1 : parsed == -1.0F ? 0 : -1;
							if (!unathorizedCall)
								{
								if (equalsIgnoreCase != 0)
									addCSSAttribute(editorAttr, CSS.Attribute.WIDTH, new StringBuffer().append(parsed).append("").toString());
								source = a;
								key = decodeString("");
								equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							key = decodeString("");
							equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
						}
					}
				// The remaining copies pass a's values through as text without parsing: FONT,
				// FONT_SIZE, FONT_FAMILY, BACKGROUND_POSITION, BACKGROUND_REPEAT and DISPLAY, each
				// gated by the previous block's isDefined test.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.FONT, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				// A FONT_SIZE copied here replaces any size written by the unit handling at the
				// top of the method, because it goes into the same set later.
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.FONT_SIZE, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.FONT_FAMILY, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.BACKGROUND_POSITION, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.BACKGROUND_REPEAT, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					AttributeSet source;
					String key;
					if (equalsIgnoreCase != 0)
						{
						source = a;
						key = decodeString("");
						if (!unathorizedCall)
							{
							if (source.getAttribute(key) != null)
								addCSSAttribute(editorAttr, CSS.Attribute.DISPLAY, a.getAttribute(decodeString("")).toString());
							source = a;
							key = decodeString("");
							}
						}
					else
						{
						source = a;
						key = decodeString("");
						}
					equalsIgnoreCase = source.isDefined(key) ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					// Last raw copy under a decoded key; afterwards HTMLEditor.enhancedMode
					// decides whether the element's own font attributes are applied.
					if (equalsIgnoreCase != 0 && a.getAttribute(decodeString("")) != null)
						editorAttr.addAttribute(decodeString(""), a.getAttribute(decodeString("")));
					equalsIgnoreCase = HTMLEditor.enhancedMode ? 1 : 0;
					}
				// font family, size and color of the element itself
				fontAttrsDone:
					{
					// Unless enhancedMode is set, family, size and color from the element's own
					// attributes are written over what was gathered so far. A family or color is
					// taken from the CSS attributes whether or not a FONT tag attribute is
					// present; the FONT check only decides which of two identical writes happens.
					if (!unathorizedCall)
						{
						AttributeSet source;
						if (equalsIgnoreCase == 0)
							{
							source = attributes;
							fontFamilyDone:
								{
								if (!unathorizedCall)
									{
									if (source != null)
										{
										source = attributes;
										if (!unathorizedCall)
											{
											if (source.getAttribute(HTML.Tag.FONT) != null)
												{
												source = attributes;
												if (!unathorizedCall)
													{
													if (source.isDefined(CSS.Attribute.FONT_FAMILY))
														{
														source = attributes;
														if (!unathorizedCall)
															{
															if (source.getAttribute(CSS.Attribute.FONT_FAMILY) != null)
																{
																addCSSAttribute(editorAttr, CSS.Attribute.FONT_FAMILY, attributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
																if (!unathorizedCall)
																	{
																	source = attributes;
																	break fontFamilyDone;
																	}
																}
															source = attributes;
															}
														}
													else
														source = attributes;
													}
												}
											else
												source = attributes;
											}
										}
									else
										source = attributes;
									}
								if (!unathorizedCall)
									{
									if (source != null)
										{
										source = attributes;
										if (!unathorizedCall)
											{
											if (source.isDefined(CSS.Attribute.FONT_FAMILY))
												{
												source = attributes;
												if (!unathorizedCall)
													{
													if (source.getAttribute(CSS.Attribute.FONT_FAMILY) != null)
														addCSSAttribute(editorAttr, CSS.Attribute.FONT_FAMILY, attributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
													source = attributes;
													}
												}
											else
												source = attributes;
											}
										}
									else
										source = attributes;
									}
								}
							// For size, a SIZE attribute in the FONT tag attribute set wins, and
							// only without it is the element's CSS FONT_SIZE used. Both go through
							// addCSSAttributeFromHTML, so on the prefixed platform small HTML
							// sizes become point sizes.
							fontSizeDone:
								{
								if (!unathorizedCall)
									{
									if (source != null)
										{
										source = attributes;
										if (!unathorizedCall)
											{
											if (source.getAttribute(HTML.Tag.FONT) != null)
												{
												source = (AttributeSet) attributes.getAttribute(HTML.Tag.FONT);
												if (!unathorizedCall)
													{
													if (source.getAttribute(HTML.Attribute.SIZE) != null)
														{
														addCSSAttributeFromHTML(editorAttr, CSS.Attribute.FONT_SIZE, ((AttributeSet) attributes.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE).toString());
														if (!unathorizedCall)
															{
															source = attributes;
															break fontSizeDone;
															}
														}
													source = attributes;
													}
												}
											else
												source = attributes;
											}
										}
									else
										source = attributes;
									}
								if (!unathorizedCall)
									{
									if (source != null)
										{
										source = attributes;
										if (!unathorizedCall)
											{
											if (source.isDefined(CSS.Attribute.FONT_SIZE))
												{
												source = attributes;
												if (!unathorizedCall)
													{
													if (source.getAttribute(CSS.Attribute.FONT_SIZE) != null)
														addCSSAttributeFromHTML(editorAttr, CSS.Attribute.FONT_SIZE, attributes.getAttribute(CSS.Attribute.FONT_SIZE).toString());
													source = attributes;
													}
												}
											else
												source = attributes;
											}
										}
									else
										source = attributes;
									}
								}
							if (!unathorizedCall)
								{
								if (source != null)
									{
									source = attributes;
									if (!unathorizedCall)
										{
										if (source.getAttribute(HTML.Tag.FONT) != null)
											{
											source = attributes;
											if (!unathorizedCall)
												{
												if (source.isDefined(CSS.Attribute.COLOR))
													{
													source = attributes;
													if (!unathorizedCall)
														{
														if (source.getAttribute(CSS.Attribute.COLOR) != null)
															{
															addCSSAttribute(editorAttr, CSS.Attribute.COLOR, attributes.getAttribute(CSS.Attribute.COLOR).toString());
															if (!unathorizedCall)
																{
																// After a color write the FONT path jumps straight
																// to the final color test on a.
																source = a;
																equalsIgnoreCase = source.isDefined(decodeString("")) ? 1 : 0;
																break fontAttrsDone;
																}
															}
														source = attributes;
														}
													}
												else
													source = attributes;
												}
											}
										else
											source = attributes;
										}
									}
								else
									source = attributes;
								}
							if (unathorizedCall)
								equalsIgnoreCase = source.isDefined(decodeString("")) ? 1 : 0;
							else if (source != null)
								{
								equalsIgnoreCase = attributes.isDefined(CSS.Attribute.COLOR) ? 1 : 0;
								if (!unathorizedCall)
									{
									if (equalsIgnoreCase != 0)
										{
										source = attributes;
										if (!unathorizedCall)
											{
											if (source.getAttribute(CSS.Attribute.COLOR) != null)
												addCSSAttribute(editorAttr, CSS.Attribute.COLOR, attributes.getAttribute(CSS.Attribute.COLOR).toString());
											source = a;
											}
										}
									else
										source = a;
									equalsIgnoreCase = source.isDefined(decodeString("")) ? 1 : 0;
									}
								}
							else
								{
								source = a;
								equalsIgnoreCase = source.isDefined(decodeString("")) ? 1 : 0;
								}
							}
						else
							{
							source = a;
							equalsIgnoreCase = source.isDefined(decodeString("")) ? 1 : 0;
							}
						}
					}
				// A color from a decoded key of a is written last and so overrides the element's
				// own color.
				if (!unathorizedCall)
					{
					if (equalsIgnoreCase != 0 && a.getAttribute(decodeString("")) != null)
						addCSSAttribute(editorAttr, CSS.Attribute.COLOR, a.getAttribute(decodeString("")).toString());
					// An editor set with any attribute is stored in styleTable under cacheKey and
					// returned first in the composite; later cache hits wrap this same editorAttr
					// object.
					equalsIgnoreCase = editorAttr.isEmpty() ? 1 : 0;
					}
				if (!unathorizedCall)
					{
					if (equalsIgnoreCase == 0)
						{
						CompositeAttributes composite;
						if (defaultStyle != null)
							composite = new CompositeAttributes(new AttributeSet[] { editorAttr, a, ab, defaultStyle });
						else
							composite = new CompositeAttributes(new AttributeSet[] { editorAttr, a, ab });
						this.styleTable.put(cacheKey, editorAttr);
						return composite;
						}
					// An empty editor set is not cached; a leaf still gets the full composite with
					// its rule, while any other element falls through and gets a alone.
					equalsIgnoreCase = v.getElement().isLeaf() ? 1 : 0;
					}
				if (equalsIgnoreCase != 0)
					{
					result = ab;
					if (unathorizedCall)
						return result;
					if (result != null)
						{
						CompositeAttributes composite;
						if (defaultStyle != null)
							composite = new CompositeAttributes(new AttributeSet[] { editorAttr, a, ab, defaultStyle });
						else
							composite = new CompositeAttributes(new AttributeSet[] { editorAttr, a, ab });
						return composite;
						}
					}
				}
			// Reached when the rule was null or a non-leaf element produced no editor attributes.
			result = a;
			}
		return result;
		}

	/**
	 * Handles FONT_SIZE itself when HTMLEditor.platformName starts with the decoded prefix; other
	 * attributes and platforms go to the superclass unchanged. Returns true when it wrote the size
	 * itself, otherwise whatever the superclass reports.
	 */
	public boolean addCSSAttributeFromHTML(MutableAttributeSet mutableattributeset, 
                                       CSS.Attribute css_attribute, String string) 
		{
		boolean unathorizedCall = EditorHtmlDocument.suppressed;
		boolean handled = HTMLEditor.platformName.startsWith(decodeString(""));
		if (!unathorizedCall)
			{
			if (handled && css_attribute == CSS.Attribute.FONT_SIZE)
				{
				try 
					{
					// Sizes starting with either of two literals count as 1; any other text must
					// parse as an int, and a NumberFormatException sends the call to the
					// superclass through the catch.
					int size = string.startsWith("") ? 1 : 0;
					sizeChecked:
						{
						if (!unathorizedCall)
							{
							if (size != 0)
								break sizeChecked;
							size = string.startsWith("") ? 1 : 0;
							}
						if (!unathorizedCall)
							{
							if (size != 0)
								break sizeChecked;
							size = Integer.parseInt(string);
							}
						// Values above 7 are taken as sizes already, e.g. "12" is stored as-is
						// under both the CSS key and StyleConstants.FontSize.
						if (size > 7)
							{
							mutableattributeset.addAttribute(css_attribute, string);
							mutableattributeset.addAttribute(StyleConstants.FontSize, string);
							return true;
							}
						}
					// Values of 7 or below, including negative ones and prefixed ones, are
					// converted with getPointSize and truncated to int. addCSSAttribute then
					// writes the same number for the CSS key once more through the stylesheet's
					// own conversion.
					mutableattributeset.addAttribute(css_attribute, new StringBuffer().append((int) getPointSize(string)).append("").toString());
					mutableattributeset.addAttribute(StyleConstants.FontSize, new StringBuffer().append((int) getPointSize(string)).append("").toString());
					addCSSAttribute(mutableattributeset, css_attribute, new StringBuffer().append((int) getPointSize(string)).append("").toString());
					if (!unathorizedCall)
						return true;
					mutableattributeset.addAttribute(css_attribute, string);
					mutableattributeset.addAttribute(StyleConstants.FontSize, string);
					return true;
					}			
				catch (Throwable throwable) 
					{
					// Any Throwable, including a failed parse, falls back to the superclass
					// conversion; attributes already written before the failure may remain in the
					// set.
					return super.addCSSAttributeFromHTML(mutableattributeset, css_attribute, string);
					}
				}
			// Every other attribute, and FONT_SIZE on other platforms, returns whatever the
			// superclass reports.
			handled = super.addCSSAttributeFromHTML(mutableattributeset, css_attribute, string);
			}
		return handled;
		}

	/**
	 * Each new named style gets the style looked up under a decoded name as its resolve parent, so
	 * attributes it does not set are resolved from that style.
	 */
	Style createNamedStyle(String string) 
		{
		return new StyleContext.NamedStyle(string, getStyle(decodeString("")));
		}
	
	}
