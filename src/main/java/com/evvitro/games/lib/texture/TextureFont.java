/*
 * Draws and measures bitmap-font text whose glyphs come from a FrameGroup, one frame per
 * consecutive character code. textExtents and the line-layout branch of drawTintedText run the
 * same wrapping loop, so measured sizes match drawn ones. Both skip inline tint codes such as {3};
 * drawTintedText turns each code into a TintArray.bindTint call. Layout runs in unscaled glyph
 * units, and sc is applied at the end or through the scaled matrix. The static scratch points and
 * matrices are shared by every instance.
 */
package com.evvitro.games.lib.texture;

import com.evvitro.games.engine.core.M;
import com.evvitro.games.engine.core.P;
import com.evvitro.games.lib.glutil.GLUtil;
import com.evvitro.games.lib.interop.CGPoint;
import com.evvitro.games.lib.interop.GLKMatrix4;
import com.evvitro.games.lib.interop.GLKit;
import com.evvitro.games.lib.util.STUtil;

public class TextureFont {
    /**
     * Reused by every drawChar call on any font.
     */
    static CGPoint aPos = new CGPoint();

    Frame[] frames;
    int[] charWidths;
    int charHeight;
    int paragraphSpace;
    int margin;
    TintArray tints;

    /**
     * Glyph i of fg becomes character charIdx0+i, so charIdx0 plus frameCount must not exceed 128;
     * other codes keep a null frame and width 0. An advance drops both margins, e.g. a 20-wide
     * frame with margins 2 and 4 advances 14.
     */
    public TextureFont(FrameGroup fg, int charIdx0, int marginL, int marginR) {
        frames = new Frame[128];
        charWidths = new int[128];

        for (int i = 0; i < 128; i++) {
            frames[i] = null;
            charWidths[i] = 0;
        }

        for (int i = 0; i < fg.frameCount(); i++) {
            frames[charIdx0 + i] = fg.frameAtIndex(i);
            charWidths[charIdx0 + i] = ((int) frames[charIdx0 + i].rect.size.width) - marginL - marginR;
        }

        // Line height comes from the first glyph only. paragraphSpace is half of it by integer
        // division, e.g. 10 for a 21-high glyph.
        charHeight = (int) frames[charIdx0].rect.size.height;
        paragraphSpace = charHeight / 2;
        // Average of the two margins; the drawing code shifts its origin left by this amount times
        // sc.
        margin = (marginL + marginR) / 2;
    }

    public void dealloc() {
    }

    /**
     * Returns the widest wrapped line and the total height, both scaled. With every width 10 and
     * maxWidth 35, "ab cd" wraps after the space into "ab" and "cd", giving x 20 and y twice
     * charHeight, times sc.
     */
    public CGPoint textExtents(String s, float sc, float maxWidth) {
        CGPoint result = CGPoint.CGPointZero().copy();
        if (s == null) return result;
        char ch;
        int length = s.length();
        int i, j, k, start;
        int w, wd;
        char prevCh = 0;
        w = 0;
        // maxWidth is turned into unscaled units, and 0 or less turns wrapping off.
        maxWidth = maxWidth / sc;
        k = 0;
        while (k < length) {
            w = 0;
            start = k;
            j = k;
            wd = 0;
            while (k < length) {
                // skip an inline tint code such as "{3}"
                if (k < length - 2) {
                    if ((s.charAt(k) == '{') && (STUtil.inRange(s.charAt(k + 1), '0', '9')) && (s.charAt(k + 2) == '}')) k += 3;
                    if (k == length) break;
                }
                ch = s.charAt(k);
                if (ch == ' ' || ch == '\n') {
                    // j and wd remember the last word break and the line width before it; a run of
                    // spaces records only its first space.
                    if (prevCh != ' ') {
                        j = k;
                        wd = w;
                    }
                }
                if (ch == '\n')
                    break;
                if (maxWidth > 0.0f) {
                    // Stops before the glyph that would overflow the line.
                    if (charWidths[ch] + w > maxWidth)
                        break;
                }
                i = charWidths[ch];
                w += i;
                prevCh = ch;
                k++;
            }
            // wrap at the last word break if the line did not fit
            if (j != start && k != length) {
                w = wd;
                k = j;
            }

            // Without a break (j equals start), or at the end of the text, the line keeps every
            // glyph up to k.
            i = w;
            result.x = M.MAX(result.x, i);
            result.y += charHeight;

            // A newline is consumed and adds paragraphSpace; otherwise spaces at a wrap point are
            // skipped, so the next line does not start with them.
            if (k < length && s.charAt(k) == '\n') {
                k += 1;
                result.y += paragraphSpace;
            } else {
                while (k < length && s.charAt(k) == ' ') k += 1;
            }
        }
        result.x *= sc;
        result.y *= sc;
        return result;
    }

    /**
     * Draws at the current matrix with no scale or alignment and returns the unscaled advance and
     * height.
     */
    public CGPoint drawChar(char ch) {
        frames[ch].draw();
        return CGPoint.CGPointMake(charWidths[ch], charHeight);
    }

    public CGPoint drawChar(char ch, CGPoint pos, float sc, Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment, GLKMatrix4 m) {
        aPos.set(pos);
        // A non-positive scale draws nothing.
        if (sc <= 0) {
            return CGPoint.CGPointZero().copy();
        }
        // The origin always moves left by the margin. It then moves by half or all of the advance
        // for center or right, and by half or all of the height for center or bottom.
        aPos.x -= margin * sc;
        if (horzAlignment == Texture.HorzAlignment.haCenter) {
            aPos.x -= (charWidths[ch] * 0.5f) * sc;
        } else if (horzAlignment == Texture.HorzAlignment.haRight) {
            aPos.x -= charWidths[ch] * sc;
        }
        if (vertAlignment == Texture.VertAlignment.vaCenter) {
            aPos.y -= (charHeight * 0.5f) * sc;
        } else if (vertAlignment == Texture.VertAlignment.vaBottom) {
            aPos.y -= charHeight * sc;
        }
        // The result lands in the shared P.bindM4: m translated to aPos, then scaled by sc.
        GLUtil.sharedUtil().bind2DMatrix(GLUtil.GLKMatrix4Scale2Self(GLUtil.GLKMatrix4Translate2(P.bindM4, m, aPos), sc));
        frames[ch].draw();
        return CGPoint.CGPointMake(charWidths[ch] * sc, charHeight * sc);
    }

    public CGPoint drawText(String s, CGPoint pos, float sc, Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment, float maxWidth, GLKMatrix4 m) {
        // Passes no TintArray, so tint codes are skipped while the currently bound tint stays in
        // effect.
        return drawTintedText(s, pos, sc, horzAlignment, vertAlignment, maxWidth, null, 1.0f, m);
    }

    static GLKMatrix4 tmp1Matrix = new GLKMatrix4();
    static GLKMatrix4 tmp2Matrix = new GLKMatrix4();
    static CGPoint size = new CGPoint();

    public CGPoint drawTintedText(String s, CGPoint opos, float sc, Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment, float maxWidth, GLKMatrix4 m) {
        // Uses this font's own tints at full alpha.
        return drawTintedText(s, opos, sc, horzAlignment, vertAlignment, maxWidth, tints, 1.0f, m);
    }

    public CGPoint drawTintedText(String s, CGPoint opos, float sc, Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment, float maxWidth, float alpha, GLKMatrix4 m) {
        return drawTintedText(s, opos, sc, horzAlignment, vertAlignment, maxWidth, tints, alpha, m);
    }

    public CGPoint drawTintedText(String s, CGPoint opos, float sc, Texture.HorzAlignment horzAlignment, Texture.VertAlignment vertAlignment, float maxWidth, TintArray ta, float alpha, GLKMatrix4 m) {
        // The returned point is the static size, so each call overwrites the previous result; copy
        // it to keep it.
        size.x = 0.0f;
        size.y = 0.0f;
        if ((s == null) || s.equals("") || (sc <= 0)) {
            return size;
        }
        // Vertical alignment moves the caller's opos in place before the matrix is built.
        if (vertAlignment == Texture.VertAlignment.vaCenter) {
            opos.y -= (charHeight * 0.5f) * sc;
        } else if (vertAlignment == Texture.VertAlignment.vaBottom) {
            opos.y -= charHeight * sc;
        }
        // tm starts at opos shifted left by the margin and is scaled by sc, so everything below
        // works in unscaled glyph units.
        GLKMatrix4 tm = GLUtil.GLKMatrix4Scale2Self(GLKit.GLKMatrix4Translate(tmp1Matrix, m, opos.x - margin * sc, opos.y, 0.0f), sc);
        if (ta != null)
            ta.bindDefaultTintWithAlpha(alpha);

        char ch;
        GLUtil util = GLUtil.sharedUtil();
        int length = s.length();
        int i, j, k, pos, start;
        int w, wd;
        char prevCh = 0;
        maxWidth = maxWidth / sc;
        // The line-layout path handles centering, wrapping, tints and newlines. Only a single
        // left- or right-aligned line with none of these takes the direct path below.
        if ((horzAlignment == Texture.HorzAlignment.haCenter) || (maxWidth > 0) || (ta != null) || s.contains("\n")) {
            k = 0;
            while (k < length) {
                // Each line starts from a copy of tm, so the per-glyph advances do not move the
                // line origin.
                GLKMatrix4 charMatrix = tmp2Matrix.set(tm);
                w = 0;
                start = k;
                j = k;
                wd = 0;
                while (k < length) {
                    // skip an inline tint code such as "{3}"
                    if (k < length - 2) {
                        if ((s.charAt(k) == '{') && (STUtil.inRange(s.charAt(k + 1), '0', '9')) && (s.charAt(k + 2) == '}')) k += 3;
                        if (k == length) break;
                    }
                    ch = s.charAt(k);
                    if (ch == ' ' || ch == '\n') {
                        if (prevCh != ' ') {
                            j = k;
                            wd = w;
                        }
                    }
                    if (ch == '\n')
                        break;
                    if (maxWidth > 0.0f) {
                        if (charWidths[ch] + w > maxWidth) {
                            break;
                        }
                    }
                    i = charWidths[ch];
                    w += i;
                    prevCh = ch;
                    k++;
                }
                // wrap at the last word break if the line did not fit
                if ((j != start) && (k != length)) {
                    k = j;
                    w = wd;
                }
                if (horzAlignment == Texture.HorzAlignment.haCenter) {
                    // Centering shifts left by w minus the integer half of w, e.g. w 45 gives 22 -
                    // 45 = -23.
                    charMatrix = GLUtil.GLKMatrix4Translate2Self(charMatrix, (w / 2) - w, 0.0f, 0.0f);
                } else if (horzAlignment == Texture.HorzAlignment.haRight) {
                    charMatrix = GLUtil.GLKMatrix4Translate2Self(charMatrix, -w, 0.0f, 0.0f);
                }

                for (pos = start; pos < k; pos++) {
                    if (pos < length - 2) {
                        // A tint code binds the tint for its digit, scaled by alpha, and is not
                        // drawn.
                        if ((s.charAt(pos) == '{') && (STUtil.inRange(s.charAt(pos + 1), '0', '9')) && (s.charAt(pos + 2) == '}')) {
                            if (ta != null) {
                                ta.bindTint(s.charAt(pos + 1) - '0', alpha);
                            }
                            pos += 3;
                            if (pos == k) break;
                        }
                    }
                    ch = s.charAt(pos);
                    util.bind2DMatrix(charMatrix);
                    frames[ch].draw();
                    // Advances after drawing, so the next glyph follows this one.
                    charMatrix = GLUtil.GLKMatrix4Translate2Self(charMatrix, charWidths[ch], 0.0f, 0.0f);
                }

                size.x = M.MAX(size.x, w);
                size.y += charHeight;

                if (k < length && s.charAt(k) == '\n') {
                    k += 1;
                    size.y += paragraphSpace;
                    // Newline-ended lines get the extra paragraphSpace, and every line then moves
                    // tm by charHeight along y.
                    tm = GLKit.GLKMatrix4TranslateSelf(tm, 0.0f, paragraphSpace, 0.0f);
                } else {
                    for (; k < length && s.charAt(k) == ' '; k++) ;
                }

                tm = GLKit.GLKMatrix4TranslateSelf(tm, 0.0f, charHeight, 0.0f);
            }
        } else {
            if (horzAlignment == Texture.HorzAlignment.haLeft) {
                for (k = 0; k < length; k++) {
                    ch = s.charAt(k);
                    util.bind2DMatrix(tm);
                    frames[ch].draw();
                    tm = GLUtil.GLKMatrix4Translate2Self(tm, charWidths[ch], 0.0f, 0.0f);
                    size.x += charWidths[ch];
                }
            } else {
                // Right alignment walks backwards from the origin, stepping left by each advance
                // before drawing, so the last character ends at opos.
                for (k = length - 1; k >= 0; k--) {
                    ch = s.charAt(k);
                    tm = GLUtil.GLKMatrix4Translate2Self(tm, -charWidths[ch], 0.0f, 0.0f);
                    util.bind2DMatrix(tm);
                    frames[ch].draw();
                    size.x += charWidths[ch];
                }
            }
            size.y = charHeight;
        }
        size.x *= sc;
        size.y *= sc;
        return size;
    }
}
