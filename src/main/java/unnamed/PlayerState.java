package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Each state has the MMAPI Player state code it reports (0 closed, 200 realized, 300 prefetched,
 * 400 started) and a list returned by getNextStates: the states it can be reached from; Idle, End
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
     * Lists are set here because constants cannot name later constants in their constructors;
     * Arrays.asList lists are fixed-size.
     */
    static 
    {
        PlayerState.Idle.nextStates = Arrays.asList( PlayerState.valuesCopy() );
        PlayerState.Initialized.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Idle } );
        PlayerState.Preparing.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Initialized, PlayerState.Stopped } );
        PlayerState.Prepared.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Initialized, PlayerState.Preparing, PlayerState.Stopped } );
        PlayerState.Started.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Prepared, PlayerState.Paused, PlayerState.PlaybackCompleted } );
        PlayerState.Stopped.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Prepared, PlayerState.Started, PlayerState.Paused, PlayerState.PlaybackCompleted } );
        PlayerState.Paused.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Started } );
        PlayerState.PlaybackCompleted.nextStates = Arrays.asList( new PlayerState[] { PlayerState.Started } );
        PlayerState.End.nextStates = Arrays.asList( PlayerState.valuesCopy() );
        PlayerState.Error.nextStates = Arrays.asList( valuesCopy() );
    }
    
    private PlayerState(int d) 
    {
        this.code = d;
    }

    public final int code;

    public static List getNextStates(PlayerState state) 
    {
        return state.nextStates;
    }

    public static PlayerState[] valuesCopy() 
    {
        return values();
    }

    private List nextStates;

}
