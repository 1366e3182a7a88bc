package cstreet;

public class Player extends Person {

    private int score = 0;

    Player(GameScreen gameScreen) {
        
        super(gameScreen);
        
        imagePixels = ImageAssembler.getInstance().getSpritePixels(ImageAssembler.HEAD_DEF);

        setPower(20);
        role = 0;
        hp = 100;

        x = 10;
        y = 140;

    }

    void setX(int x) {

        // Values beyond 226 are dropped rather than clamped, and frozen keeps x.
        if (frozen || x > 226) {
            return;
        }

        //stay left of 146 until the stage is accomplished and the end is reached
        if (x > 146 && (!(gameScreen.getGameLogic().stageAccomplished() && gameScreen.reachTheEnd()))) {
            this.x = 146;
        } else {
            this.x = x;
        }

        // The lower bound of 10 always applies.
        this.x = this.x < 10 ? 10 : this.x;
    }

    int getScore() {
        return score;
    }

    void incrementScore(int deltaScore) {
        score += deltaScore;
    }
}
