/*
 * Lists the player states, each carrying its reported state code and the list of states it may be
 * entered from; the static block fills those lists once every constant exists, and getSourceStates
 * reads them.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Each state has the MMAPI Player state code it reports (0 closed, 200 realized, 300 prefetched,
 * 400 started) and a list returned by getSourceStates: the states it can be reached from; Idle, End
 * and Error list every state.
 */
public enum PlayerState 
{

    Idle( 200 ),
    Initialized( 200 ),
    Preparing( 200 ),
    Prepared( 300 ),
    Started( 400 ),
    Stopped( 300 ),
    Paused( 300 ),
    PlaybackCompleted( 300 ),
    End( 0 ),
    Error( 200 );
    
    /**
     * Runs after all ten constants are built, so any list can name any state; Idle, End and Error
     * each get their own fresh array from valuesCopy.
     */
    static 
    {
        PlayerState.Idle.sourceStates = Arrays.asList( PlayerState.valuesCopy() );
        PlayerState.Initialized.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Idle } );
        PlayerState.Preparing.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Initialized, PlayerState.Stopped } );
        PlayerState.Prepared.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Initialized, PlayerState.Preparing, PlayerState.Stopped } );
        PlayerState.Started.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Prepared, PlayerState.Paused, PlayerState.PlaybackCompleted } );
        PlayerState.Stopped.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted } );
        PlayerState.Paused.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Started } );
        PlayerState.PlaybackCompleted.sourceStates = Arrays.asList( new PlayerState[] { PlayerState.Started } );
        PlayerState.End.sourceStates = Arrays.asList( PlayerState.valuesCopy() );
        PlayerState.Error.sourceStates = Arrays.asList( valuesCopy() );
    }
    
    private PlayerState(int code) 
    {
        this.code = code;
    }

    public final int code;

    /**
     * Returns the fixed-size list made by Arrays.asList, so add or remove on it throws
     * UnsupportedOperationException; a null state throws NullPointerException.
     */
    public static List getSourceStates(PlayerState state) 
    {
        return state.sourceStates;
    }

    /**
     * values() builds a new array on every call, so callers may change the result without touching
     * the constants.
     */
    public static PlayerState[] valuesCopy() 
    {
        return values();
    }

    private List sourceStates;

}
