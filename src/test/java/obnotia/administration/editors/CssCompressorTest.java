package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class CssCompressorTest {

    @Test
    void aStyleBlockComesBackWhereTheEmptiedMarkersFindNothing() {
        String text = "<style type=\"text/css\">\n  p  {  color : red ;  margin : 0px ;  }\n  .c  {  font-weight : bold ;  }\n</style>\n"
            + "<p class=\"c\">x</p>";
        String compressed = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new CssCompressor().compress(text));
        // the block markers and the spacing it strips are emptied strings: nothing is collapsed or stripped
        assertEquals(text, compressed);
    }
}
