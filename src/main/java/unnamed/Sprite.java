/*
 * Describes one sprite frame as a source rectangle in a shared image plus draw offsets, origin,
 * frame number, delay and flip. draw places the rectangle relative to a centre point and mirrors
 * the offset when transform bits are set, while getDrawX and getDrawY compute the same offsets
 * alone. The copy methods move subsets of fields between frames, and loadSprites points a whole
 * array at one image.
 */
package unnamed;

public class Sprite extends SpriteBase {

    public short width;

    public short offsetY;

    public short height;

    public short originX;

    public short originY;

    public short frame;

    public short delay;

    public short srcY;

    public byte flip;

    public short offsetX;

    public short srcX;

    public Image image;

    public Sprite() 
    {
    }

  
        /**
         * Transform bit 2 mirrors horizontally and bit 1 vertically; mirrored offsets count from the
         * far edge, e.g. offsetX 3, width 10 gives -13.
         */
        public void draw(Graphics g, int centreX, int centreY, int transform) 
        {
            int translateX = 0;
            int translateY = 0;
            
            // get translate values accounting for mirroring
            if ((transform & 2) == 0) 
            {
                translateX = offsetX;
            } else {
                translateX = -(offsetX + width);
            }
            
            if ((transform & 1) == 0) {
                translateY = offsetY;
            } else {
                translateY = -(offsetY + height);
            }
            
            // Adds the centre point last, e.g. centre 50 with offsetX 3 gives x 53 unmirrored, and
            // 50 - 13 = 37 when mirrored with width 10.
            translateX = centreX + translateX;
            translateY = centreY + translateY;
            
            // copy sprite frame properties
            short w = width;
            short h = height;
            short sx = srcX;
            short sy = srcY;
            
            // draw current frame
            if (w > 0 && h > 0) {
                // The mirror bits also go to drawRegion; zero-size frames are
                // skipped.
                g.drawRegion(image, sx, sy, w, h, transform, translateX, translateY, 20);
                
            }
        }
        
       
        /**
         * Copies placement and timing fields only; the source rectangle and the image go through
         * copySource and copyImage.
         */
        public final void copyGeometry(Sprite sprite) {
            sprite.offsetX = offsetX;
            sprite.offsetY = offsetY;
            sprite.width = width;
            sprite.height = height;
            sprite.originX = originX;
            sprite.originY = originY;
            sprite.frame = frame;
            sprite.delay = delay;
            sprite.flip = flip;
        }
        
       
        /**
         * Expects at least ten shorts in this order; index 8 packs the frame number in its low 15
         * bits and the flip in its top bit.
         */
        public final void setFromShorts(short[] values) {
            offsetX = values[0];
            offsetY = values[1];
            srcX = values[2];
            srcY = values[3];
            width = values[4];
            height = values[5];
            originX = values[6];
            originY = values[7];
            frame = (short) (values[8] & 0x7FFF);
            delay = values[9];
            // The short is sign-extended before the unsigned shift, so a negative values[8] such
            // as -32766 gives frame 2 and flip -1, and any non-negative value gives flip 0.
            flip = (byte) (values[8] >>> 0xF);
        }
        
        
        public final int getDrawX(int params) {
            int x = 0;
            if ((params & 2) == 0) {
                x = offsetX;
            } else {
                x = -(offsetX + width);
            }
            return x;
        }
        
      
        public final int getDrawY(int params) {
            int y = 0;
            if ((params & 1) == 0) {
                y = offsetY;
            } else {
                y = -(offsetY + height);
            }
            return y;
        }
        
       
        /**
         * Copies through copy(), then lets applyFlip adjust the copy; applyFlip does nothing in
         * this class.
         */
        public final Sprite copyFlipped(int flip) {
            Sprite sprite = copy();
            sprite.applyFlip(flip);
            return sprite;
        }
        
        public void applyFlip(int flip) {
        }
        
    public Sprite copy() 
    {
        return new FlipSprite(this);
    }

    public boolean isComposite() 
    {
        return false;
    }

    public static void duplicateArray(Sprite[] array) 
    {
        if (array.length > 0) 
        {
            // Only element 0 is checked, so the whole array is either copied or left as is; an
            // empty array is untouched.
            if (!array[0].isComposite()) 
            {
                for (int i = 0; i < array.length; i++) array[i] = array[i].copy();
                
            }
            
        }
        
    }

    public static void loadSprites(Sprite[] spr, int length, byte[] data) 
    {
        Image img = ResourceLoader.createImage(length, data);
        // Every sprite in spr gets the same Image; length goes to createImage and does not bound
        // the loop.
        for (int i = 0; i < spr.length; i++) spr[i].image = img;
        
    }

    public final void copySource(Sprite sprite) 
    {
        sprite.srcX = srcX;
        sprite.srcY = srcY;
    }

    public final void copyImage(Sprite sprite) 
    {
        sprite.image = image;
        
    }

}
