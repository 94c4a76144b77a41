package obnotia.administration.editors;

import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;

class EditorStyleSheet extends FontSizeStyleSheet {

	Hashtable attributeTable;

	SimpleAttributeSet attributeBuffer;

	URL baseUrl2;

	private final HTMLEditor editor;

	public void addCSSAttribute(final MutableAttributeSet attr,
			final CSS.Attribute key, String value) {
		if (HTMLEditor.cssText.startsWith(decodeString(""))
				&& (key != null)
				&& key.toString().toLowerCase()
						.startsWith(decodeString(""))) {
			attr.addAttribute(key, value);
			return;
		}

		String buffer;
		if (key == CSS.Attribute.FONT || key == CSS.Attribute.FONT_SIZE
				|| key == CSS.Attribute.FONT_FAMILY) {
			if (value.indexOf(decodeString("")) != -1) {
				return;
			}
		}
		if (key == CSS.Attribute.TEXT_ALIGN) {
			buffer = value;
			if (buffer != null && buffer.equalsIgnoreCase(decodeString(""))) {
				return;
			}
		}
		if (key == CSS.Attribute.PADDING_RIGHT) {
			attr.addAttribute(CssAttributeValue.PADDING_RIGHT, value);
			attr.addAttribute(CssSpecialValue.PADDING_RIGHT, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.WIDTH) {
			final float v = CssValues.parseNumeric(value);
			if (v == -1) {
				attr.addAttribute(CssAttributeValue.WIDTH, value);
				return;
			}
		}
		if (key == CSS.Attribute.HEIGHT) {
			final float v = CssValues.parseNumeric(value);
			if (v == -1) {
				attr.addAttribute(CssAttributeValue.HEIGHT, value);
				return;
			}
		}
		if (key == CSS.Attribute.PADDING_LEFT) {
			attr.addAttribute(CssAttributeValue.PADDING_LEFT, value);
			attr.addAttribute(CssSpecialValue.PADDING_LEFT, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.PADDING_TOP) {
			attr.addAttribute(CssAttributeValue.PADDING_TOP, value);
			attr.addAttribute(CssSpecialValue.PADDING_TOP, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.PADDING_BOTTOM) {
			attr.addAttribute(CssAttributeValue.PADDING_BOTTOM, value);
			attr.addAttribute(CssSpecialValue.PADDING_BOTTOM, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_RIGHT) {
			attr.addAttribute(CssAttributeValue.MARGIN_RIGHT, value);
			attr.addAttribute(CssSpecialValue.MARGIN_RIGHT, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_LEFT) {
			attr.addAttribute(CssAttributeValue.MARGIN_LEFT, value);
			attr.addAttribute(CssSpecialValue.MARGIN_LEFT, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_TOP) {
			attr.addAttribute(CssAttributeValue.MARGIN_TOP, value);
			attr.addAttribute(CssSpecialValue.MARGIN_TOP, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN_BOTTOM) {
			attr.addAttribute(CssAttributeValue.MARGIN_BOTTOM, value);
			attr.addAttribute(CssSpecialValue.MARGIN_BOTTOM, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), CssValues
						.replaceSubstring(value, decodeString(""), ""));
			}
			return;
		}
		if (key == CSS.Attribute.MARGIN) {
			buffer = value.trim();
			attr.addAttribute(CssAttributeValue.MARGIN, buffer);
			boolean isfix = false;
			final int i = buffer.indexOf(decodeString(""));
			if (i != -1) {
				isfix = true;
				buffer = CssValues.replaceSubstring(buffer,
						decodeString(""), "");
			}
			final StringTokenizer st = new StringTokenizer(buffer, " ");
			// Shorthand order: top, right, bottom, left
			final CssSpecialValue[] vals = new CssSpecialValue[] {
					CssSpecialValue.MARGIN_TOP, CssSpecialValue.MARGIN_RIGHT,
					CssSpecialValue.MARGIN_BOTTOM, CssSpecialValue.MARGIN_LEFT };
			int n = 0;
			int count = st.countTokens();
			if (count > 4) {
				count = 4;
			}
			while (st.hasMoreTokens() && (n < vals.length)) {
				String val = st.nextToken();
				if (count == 4) {
					attr.addAttribute(vals[n], val);
					if (isfix) {
						attr.addAttribute(
								vals[n].toString().toLowerCase()
										+ decodeString(""), val);
					}
					n++;
				} else if (count == 2) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decodeString(""), val);
					}
					val = st.nextToken();
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decodeString(""), val);
					}
					return;
				} else if (count == 1) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decodeString(""), val);
					}
					return;
				} else if (count == 3) {
					attr.addAttribute(vals[0], val);
					if (isfix) {
						attr.addAttribute(
								vals[0].toString().toLowerCase()
										+ decodeString(""), val);
					}
					val = st.nextToken();
					attr.addAttribute(vals[1], val);
					if (isfix) {
						attr.addAttribute(
								vals[1].toString().toLowerCase()
										+ decodeString(""), val);
					}
					attr.addAttribute(vals[3], val);
					if (isfix) {
						attr.addAttribute(
								vals[3].toString().toLowerCase()
										+ decodeString(""), val);
					}
					val = st.nextToken();
					attr.addAttribute(vals[2], val);
					if (isfix) {
						attr.addAttribute(
								vals[2].toString().toLowerCase()
										+ decodeString(""), val);
					}
					return;
				}
			}
			return;
		}

		if (key == CSS.Attribute.BACKGROUND) {
			final String original = value;
			if (value.indexOf(decodeString("")) != -1) {
				String url = CssValues.extractUrl(value);
				if (!url.startsWith(decodeString(""))) {
					try {
						if (this.baseUrl2 != null) {
							url = new URL(this.baseUrl2, url).toString();
						} else {
							url = new URL(getBase(), url).toString();
						}
						final int j = value.indexOf(decodeString(""));
						final int k = value.indexOf("",
								value.indexOf(decodeString("")));
						value = value.substring(0, j + 4) + url + ""
								+ value.substring(k + 1);

					} catch (final Throwable th) {
					}
				}
			}
			attr.addAttribute(CssSpecialValue.BACKGROUND, value);
			attr.addAttribute(key, original);
			return;
		}

		final String t = HTMLEditor.cssText;
		if ((t != null) && t.startsWith(decodeString(""))
				&& (key != null)
				&& key.toString().toLowerCase()
						.startsWith(decodeString(""))) {
			attr.addAttribute(key, value);
			return;
		}
		if (key == CSS.Attribute.HEIGHT) {
			boolean isfix = false;
			if (value.indexOf(decodeString("")) != -1) {
				isfix = true;
			}
			final float v = CssValues.parseNumeric(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, value);
				if (isfix) {
					attr.addAttribute(decodeString(""), v + "");
				}
				return;
			}
		}
		if (key == CSS.Attribute.PADDING_TOP) {
			boolean isfix = false;
			if (value.indexOf(decodeString("")) != -1) {
				isfix = true;
			}
			final float v = CssValues.parseNumeric(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, v + "");
				if (isfix) {
					attr.addAttribute(decodeString(""), v + "");
				}
				return;
			}
		}
		if (key == CSS.Attribute.BACKGROUND_POSITION) {
			super.addCSSAttribute(attr, key, value);
			if (value.indexOf(decodeString("")) != -1) {
				attr.addAttribute(decodeString(""), value);
			}
		}
		if (value.trim().equalsIgnoreCase(decodeString(""))
				&& (key == CSS.Attribute.WIDTH)) {
			return;
		}
		boolean isCss = false;
		if (key == CSS.Attribute.WIDTH) {
			final float v = CssValues.parseNumeric(value);
			if (v != -1) {
				super.addCSSAttribute(attr, key, value);
				if (value.indexOf(decodeString("")) != -1) {
					attr.addAttribute(decodeString(""), v + "");
				}
				return;
			}
		}
		isCss = value.trim().indexOf(decodeString("")) != -1;
		if (isCss) {
			if (key == CSS.Attribute.PADDING_BOTTOM) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_TOP) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		isCss = value.trim().equalsIgnoreCase(decodeString(""));
		if (isCss) {
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		if ((value.trim().indexOf("") != -1)
				|| (value.trim().indexOf(decodeString("")) != -1)) {
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.PADDING_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		if (value.trim().indexOf(decodeString("")) != -1) {
			if (key == CSS.Attribute.MARGIN_BOTTOM) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_TOP) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_RIGHT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
			if (key == CSS.Attribute.MARGIN_LEFT) {
				attr.addAttribute(CssAttributeValue.fromAttribute(key), value);
				return;
			}
		}
		try {
			isCss = value.equalsIgnoreCase(decodeString(""));
		} catch (final Throwable th) {
			return;
		}
		try {
			if (isCss) {
				if (key == CSS.Attribute.BACKGROUND_COLOR) {
					value = decodeString("");
				} else if (key == CSS.Attribute.COLOR) {
					value = decodeString("");
				}
			}

			if (key == CSS.Attribute.LIST_STYLE) {
				final StringTokenizer st = new StringTokenizer(value, " ");
				while (st.hasMoreTokens()) {
					final String val = st.nextToken();
					if (val.toLowerCase().startsWith(decodeString(""))) {
						super.addCSSAttribute(attr,
								CSS.Attribute.LIST_STYLE_IMAGE, val);
					} else if ((val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))
							|| (val.toLowerCase().equals(decodeString("")))) {
						super.addCSSAttribute(attr,
								CSS.Attribute.LIST_STYLE_TYPE, val);
					}
				}
				return;
			}
			if (key == CSS.Attribute.PADDING) {
				buffer = value.trim();
				attr.addAttribute(key, buffer);
				boolean isfix = false;
				final int i = buffer.indexOf(decodeString(""));
				if (i != -1) {
					isfix = true;
					buffer = CssValues.replaceSubstring(buffer,
							decodeString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				// Shorthand order: top, right, bottom, left
				final CssSpecialValue[] vals = new CssSpecialValue[] {
						CssSpecialValue.PADDING_TOP,
						CssSpecialValue.PADDING_RIGHT,
						CssSpecialValue.PADDING_BOTTOM,
						CssSpecialValue.PADDING_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken().trim();
					if (count == 4) {
						attr.addAttribute(vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decodeString(""), val);
						}
						n++;
					} else if (count == 2) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 1) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 3) {
						attr.addAttribute(vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						attr.addAttribute(vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						attr.addAttribute(vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					}
				}
				return;
			}
			if (key == CSS.Attribute.PADDING) {
				buffer = value.trim();
				boolean isfix = false;
				final int i = buffer.indexOf(decodeString(""));
				if (i != -1) {
					isfix = true;
					buffer = CssValues.replaceSubstring(buffer,
							decodeString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				final CSS.Attribute[] vals = new CSS.Attribute[] {
						CSS.Attribute.PADDING_TOP, CSS.Attribute.PADDING_RIGHT,
						CSS.Attribute.PADDING_BOTTOM,
						CSS.Attribute.PADDING_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken().trim();
					if (count == 4) {
						addCSSAttribute(attr, vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decodeString(""), val);
						}
						n++;
					} else if (count == 2) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 1) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 3) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					}
				}
				return;
			}
			if (key == CSS.Attribute.MARGIN) {
				buffer = value.trim();
				boolean isfix = false;
				final int i = buffer.indexOf(decodeString(""));
				if (i != -1) {
					isfix = true;
					buffer = CssValues.replaceSubstring(buffer,
							decodeString(""), "");
				}
				final StringTokenizer st = new StringTokenizer(buffer, " ");
				final CSS.Attribute[] vals = new CSS.Attribute[] {
						CSS.Attribute.MARGIN_TOP, CSS.Attribute.MARGIN_RIGHT,
						CSS.Attribute.MARGIN_BOTTOM,
						CSS.Attribute.MARGIN_LEFT };
				final int l = vals.length;
				int n = 0;
				int count = st.countTokens();
				if (count > 4) {
					count = 4;
				}
				while (st.hasMoreTokens() && (l > n)) {
					String val = st.nextToken();
					if (count == 4) {
						addCSSAttribute(attr, vals[n], val);
						if (isfix) {
							attr.addAttribute(
									vals[n].toString().toLowerCase()
											+ decodeString(""), val);
						}
						n++;
					} else if (count == 2) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 1) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					} else if (count == 3) {
						addCSSAttribute(attr, vals[0], val);
						if (isfix) {
							attr.addAttribute(
									vals[0].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[1], val);
						if (isfix) {
							attr.addAttribute(
									vals[1].toString().toLowerCase()
											+ decodeString(""), val);
						}
						addCSSAttribute(attr, vals[3], val);
						if (isfix) {
							attr.addAttribute(
									vals[3].toString().toLowerCase()
											+ decodeString(""), val);
						}
						val = st.nextToken();
						addCSSAttribute(attr, vals[2], val);
						if (isfix) {
							attr.addAttribute(
									vals[2].toString().toLowerCase()
											+ decodeString(""), val);
						}
						return;
					}
				}
				return;
			}
			if ((value != null)
					&& (value.indexOf(decodeString("")) != -1)) {
				value = CssValues.replaceSubstring(value, decodeString(""), "");
				if (key == CSS.Attribute.COLOR) {
					super.addCSSAttribute(attr, key,
							this.editor.colorToHex(stringToColor(value)));
					attr.addAttribute(decodeString(""),
							this.editor.colorToHex(stringToColor(value)));
					return;
				}
				if (key == CSS.Attribute.FONT) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
					return;
				}
				if (key == CSS.Attribute.FONT_SIZE) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
					return;
				}
				if (key == CSS.Attribute.FONT_FAMILY) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
					return;
				}
				if (key == CSS.Attribute.BACKGROUND_POSITION) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
				}
				if (key == CSS.Attribute.BACKGROUND_REPEAT) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
				}
				if (key == CSS.Attribute.DISPLAY) {
					super.addCSSAttribute(attr, key, value);
					attr.addAttribute(decodeString(""), value);
				}
			}
			if ((key == CSS.Attribute.BACKGROUND_IMAGE)
					|| (key == CSS.Attribute.BACKGROUND)) {
				final String image = value.toLowerCase();
				if (image.indexOf(decodeString("")) != -1) {
					buffer = CssValues.extractUrl(value);
					if (this.baseUrl2 != null) {
						value = CssValues.replaceSubstring(value, buffer,
								new URL(this.baseUrl2, buffer).toString());
					} else {
						final String fullUrl = new URL(getBase(), buffer)
								.toString();
						value = CssValues.replaceSubstring(value, buffer,
								fullUrl);
					}
				}
			}
			if (key == CSS.Attribute.BACKGROUND_POSITION) {
				if (value == null) {
					return;
				}
				if (value.indexOf("") != -1) {
					attr.addAttribute(decodeString(""), value);
				}
				return;
			}
			if (key == CSS.Attribute.BACKGROUND) {
				final StringTokenizer st = new StringTokenizer(value, " ");
				while (st.hasMoreTokens()) {
					final String img = st.nextToken();
					if (img.toLowerCase().startsWith(decodeString(""))
							|| img.toLowerCase().startsWith(decodeString(""))) {
						final String surl = img.substring(4,
								img.length() - 1);
						new URL(getBase(), surl);
						continue;
					}
					if (img.toLowerCase().startsWith("")
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))) {
						continue;
					}
					// Position keywords take the following token as well
					if (img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().equals(decodeString(""))
							|| img.toLowerCase().endsWith("")
							|| img.toLowerCase().endsWith(decodeString(""))) {
						if (!st.hasMoreTokens()) {
							continue;
						}
						attr.addAttribute(decodeString(""), img + " "
								+ st.nextToken());
						break;
					}
					boolean matched = img.toLowerCase().equals(decodeString(""));
					if (!matched) {
						matched = img.toLowerCase().equals(decodeString(""));
					}
				}
			}
			super.addCSSAttribute(attr, key, value);
		} catch (final Throwable th) {
			return;
		}
	}

}
