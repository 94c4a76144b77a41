/*
 * Scans a text for words that lie between two marker tokens and records each word in EditorOptions
 * as a flag, and some words also with a default value. The constructor fills the excluded-word
 * table before it calls scanText, because isExcluded reads that table. scanText can be called
 * again later with other text. A failure while handling one token is swallowed, and the scan goes
 * on with the next token.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class WordFilter
{

    public WordFilter(String s)
    {
        excludedWords = (new String[] {
            decode(""), "", decode(""), decode(""), decode(""), "",
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), "", decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), "", decode(""),
            decode(""), "", decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), "", decode(""), decode("")
        });
        scanText(s);
    }

    public void scanText(String s)
    {
        boolean flag = EditorHtmlDocument.suppressed;
        StringBuffer stringbuffer = new StringBuffer();
        // The third argument true makes the tokenizer also return the delimiters as tokens, so the
        // marker checks below can see them.
        StringTokenizer stringtokenizer = new StringTokenizer(s, decode(""), true);
        String s1 = "";
        boolean flag1 = false;
        boolean flag2 = false;
        do
        {
            if(!stringtokenizer.hasMoreTokens())
            {
                break;
            }
            String s2 = stringtokenizer.nextToken();
            // words are only collected between the opening and the closing marker token
            if(s2.equals(""))
            {
                flag1 = true;
            } else
            if(s2.equals(""))
            {
                if(flag2)
                {
                    flag2 = false;
                }
                flag1 = false;
            }
            if(!flag1)
            {
                continue;
            }
            try
            {
                // Tokens that are blank after trimming are skipped.
                if(s2.equals("") || s2.equals("") || s2.trim().equals(""))
                {
                    continue;
                }
                // i is the first space, k is the first newline and l is the trimmed length. For
                // "alpha beta", i is 5 and l is 10, so the word kept is "alpha". A newline inside
                // the trimmed text cuts the token there first.
                int i = s2.indexOf(" ");
                int j = s2.lastIndexOf("");
                // j is the last position of the suffix string, and flag3 records whether it is the
                // token's final character. In that case the word is cut before it and flagged true
                // without the lookup below.
                boolean flag3 = j == s2.length() - 1;
                int k = s2.indexOf("\n");
                int l = s2.trim().length();
                if(k != -1 && k < l)
                {
                    s2 = s2.substring(0, k);
                }
                String s3;
                if(i != -1 && i < l)
                {
                    s3 = s2.substring(0, i);
                } else
                if(j == -1)
                {
                    s3 = s2;
                } else
                if(j == l - 1)
                {
                    s3 = s2.substring(0, j);
                } else
                {
                    s3 = s2;
                }
                // The match uses the lowercase form, but the original casing stays as the
                // EditorOptions key.
                if(isExcluded(s3.toLowerCase()))
                {
                    continue;
                }
                if(j != -1 && flag3)
                {
                    EditorOptions.putFlag(s3, true);
                    continue;
                }
                // If the full text contains the word wrapped in the decoded prefix and the suffix,
                // the word is flagged false. If it has no value yet, it gets one of two decoded
                // defaults, chosen by EditorOptions.isDefaultValue. An existing value is left
                // unchanged.
                if(s.indexOf(new StringBuffer().append(decode("")).append(s3).append("").toString()) != -1)
                {
                    EditorOptions.putFlag(s3, false);
                    if(EditorOptions.getValues().get(s3) == null)
                    {
                        if(EditorOptions.isDefaultValue())
                        {
                            EditorOptions.putValue(s3, decode(""));
                        } else
                        {
                            EditorOptions.putValue(s3, decode(""));
                        }
                    }
                    continue;
                }
                // Any other word that got this far is flagged true.
                EditorOptions.putFlag(s3, true);
            }
            catch(Throwable throwable)
            {
            }
        } while(!flag);
    }

    /**
     * Returns true for a word that starts with either prefix, a blank word, or a word equal to a
     * table entry when trimmed and compared ignoring case. Otherwise it returns false.
     */
    boolean isExcluded(String s)
    {
        boolean flag = EditorHtmlDocument.suppressed;
        if(flag)
        {
            return s.startsWith("");
        }
        if(s.startsWith("") || s.startsWith(decode("")))
        {
            return true;
        }
        if(s.trim().equals(""))
        {
            return true;
        }
        for(int i = 0; i < excludedWords.length; i++)
        {
            if(excludedWords[i].equalsIgnoreCase(s.trim()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so a second pass
     * restores the input.
     */
    private static String decode(String str)
    {
        char chars[] = str.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 123;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    String excludedWords[];
}
